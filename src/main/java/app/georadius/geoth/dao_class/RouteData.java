/*
 * Answer whose data is one route result.
 */
package app.georadius.geoth.dao_class;

public class RouteData extends DataResponse<RouteResult> {
}
