/*
 * Logout answer carrying only the base result and message.
 */
package app.georadius.geoth.dao_class;

public class LogOut extends BaseResponse {
}
