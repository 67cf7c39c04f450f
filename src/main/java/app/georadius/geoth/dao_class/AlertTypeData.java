/*
 * Answer whose data is the list of alert types as AlertData entries.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class AlertTypeData extends DataResponse<List<AlertData>> {
}
