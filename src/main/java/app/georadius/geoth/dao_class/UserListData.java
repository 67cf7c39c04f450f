/*
 * One user of the user list: id, name, email and phone; the id field is spelled userid, all lower
 * case.
 */
package app.georadius.geoth.dao_class;

public class UserListData {
    private String userid;
    private String userName;
    private String email;
    private String phone;

    public String getUserid() {
        return userid;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
