/*
 * Answer whose data holds the live status counts and vehicle list.
 */
package app.georadius.geoth.dao_class;

public class LiveData extends DataResponse<LiveDataResult> {
}
