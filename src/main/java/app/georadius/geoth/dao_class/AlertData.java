/*
 * Alert type as listed in an AlertTypeData answer, with its id and name readable only.
 */
package app.georadius.geoth.dao_class;

public class AlertData {
    private String alertTypeId;
    private String alertTypeName;
    /**
     * Only this selection flag has a setter, so it can change after parsing while the id and name
     * stay as received.
     */
    private boolean selectVehicle;

    public String getAlertTypeId() {
        return alertTypeId;
    }

    public String getAlertTypeName() {
        return alertTypeName;
    }

    public boolean getSelectVehicle() {
        return selectVehicle;
    }

    public void setSelectVehicle(boolean selectVehicle) {
        this.selectVehicle = selectVehicle;
    }
}
