/*
 * One permitted menu, known only by its menuId string.
 */
package app.georadius.geoth.dao_class;

public class PermissionDatum {
    private String menuId;

    public String getMenuId() {
        return menuId;
    }
}
