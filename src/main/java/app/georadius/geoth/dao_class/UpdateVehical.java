/*
 * Answer to a vehicle update, carrying only result and message.
 */
package app.georadius.geoth.dao_class;

public class UpdateVehical extends BaseResponse {
}
