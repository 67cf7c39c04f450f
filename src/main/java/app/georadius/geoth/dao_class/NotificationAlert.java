/*
 * Answer whose data is a list of NotificationData entries.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class NotificationAlert extends DataResponse<List<NotificationData>> {
}
