/*
 * Holds the dcData list of sent commands, null until filled.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class DeviceCommandResult {
    private List<DcDatum> dcData;

    public List<DcDatum> getDcData() {
        return dcData;
    }
}
