/*
 * Answer whose data wraps the alert search results.
 */
package app.georadius.geoth.dao_class;

public class SearchAlertData extends DataResponse<SearchAlertResult> {
}
