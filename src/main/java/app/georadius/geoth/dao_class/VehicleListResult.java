/*
 * Wraps the returnJson list of ReturnJson vehicles, null until filled.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class VehicleListResult {
    private List<ReturnJson> returnJson;

    public List<ReturnJson> getReturnJson() {
        return returnJson;
    }
}
