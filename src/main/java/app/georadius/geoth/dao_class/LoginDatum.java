/*
 * Signed-in user's details from a login answer: user id, name and number, user type, group, a hash
 * key and a default map location, all strings.
 */
package app.georadius.geoth.dao_class;

public class LoginDatum {
    private String userId;
    private String hashKey;
    /**
     * mapDefaultLoc arrives as one string; nothing here parses or checks its format.
     */
    private String mapDefaultLoc;
    private String userName;
    private String userNo;
    private String userTypeId;
    private String groupId;

    public String getUserId() {
        return userId;
    }

    public String getHashKey() {
        return hashKey;
    }

    public String getMapDefaultLoc() {
        return mapDefaultLoc;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserTypeId() {
        return userTypeId;
    }

    public String getGroupId() {
        return groupId;
    }
}
