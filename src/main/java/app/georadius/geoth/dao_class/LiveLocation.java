/*
 * Answer whose data holds per-vehicle location entries and distance totals.
 */
package app.georadius.geoth.dao_class;

public class LiveLocation extends DataResponse<LiveLocationResult> {
}
