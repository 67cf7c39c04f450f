/*
 * Answer whose data wraps the list of moving trips.
 */
package app.georadius.geoth.dao_class;

public class MovingTripData extends DataResponse<MovingTripResult> {
}
