/*
 * Answer whose data is a list of Vehical type entries.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class VehicalType extends DataResponse<List<Vehical>> {
}
