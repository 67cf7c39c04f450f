/*
 * Answer whose data is the list of users.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class UserList extends DataResponse<List<UserListData>> {
}
