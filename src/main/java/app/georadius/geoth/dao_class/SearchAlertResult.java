/*
 * Wraps the alertData list of AlertDatum rows, null until filled.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class SearchAlertResult {
    private List<AlertDatum> alertData;

    public List<AlertDatum> getAlertData() {
        return alertData;
    }
}
