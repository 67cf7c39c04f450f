/*
 * Answer whose data is the list of permitted menus.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class PermissionData extends DataResponse<List<PermissionDatum>> {
}
