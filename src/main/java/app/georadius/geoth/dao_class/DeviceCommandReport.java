/*
 * Answer to a device command report whose data wraps the command list.
 */
package app.georadius.geoth.dao_class;

public class DeviceCommandReport extends DataResponse<DeviceCommandResult> {
}
