/*
 * Answer whose data is the list of notification settings.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class NotificationSetting extends DataResponse<List<NotificationSettingData>> {
}
