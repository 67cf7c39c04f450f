/*
 * Answer whose data is a list of Datum vehicle types.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class VehicalTypeData extends DataResponse<List<Datum>> {
}
