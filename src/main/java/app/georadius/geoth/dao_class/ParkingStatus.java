/*
 * Answer to a parking status request, carrying only result and message.
 */
package app.georadius.geoth.dao_class;

public class ParkingStatus extends BaseResponse {
}
