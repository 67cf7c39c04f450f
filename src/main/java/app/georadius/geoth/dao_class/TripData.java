/*
 * Answer whose data wraps the list of trips.
 */
package app.georadius.geoth.dao_class;

public class TripData extends DataResponse<TripResult> {
}
