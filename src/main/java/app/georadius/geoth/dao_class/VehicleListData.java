/*
 * Answer whose data wraps the vehicle list.
 */
package app.georadius.geoth.dao_class;

public class VehicleListData extends DataResponse<VehicleListResult> {
}
