/*
 * Callbacks reporting selection toggles for vehicle rows and alert-type rows by position.
 */
package app.georadius.geoth.callBack;

public interface OnSelectVehicleListener {

    public void onSelectVehicle(int position, boolean selectVehicle);
    public void onSelectAlertType(int position, boolean selectAlertType);
}
