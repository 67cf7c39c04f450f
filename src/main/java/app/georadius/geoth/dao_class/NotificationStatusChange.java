/*
 * Answer to a notification status change, carrying only result and message.
 */
package app.georadius.geoth.dao_class;

public class NotificationStatusChange extends BaseResponse {
}
