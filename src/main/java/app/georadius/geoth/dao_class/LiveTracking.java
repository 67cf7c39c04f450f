/*
 * Answer whose data holds the live tracking counts and vehicles.
 */
package app.georadius.geoth.dao_class;

public class LiveTracking extends DataResponse<LiveTrackingResult> {
}
