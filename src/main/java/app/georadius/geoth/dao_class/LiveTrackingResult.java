/*
 * Live tracking body: the user's status string, per-status vehicle counts with a total and an
 * alert count, and the vehicles as VehicleLiveData entries.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class LiveTrackingResult {
    private String userStatus;
    private int movingCount;
    private int idlingCount;
    private int stoppedCount;
    private int unreachableCount;
    /**
     * total is received as its own field; nothing here computes it from the four counts or from
     * the list size.
     */
    private int total;
    private int alert;
    private List<VehicleLiveData> vehicles;

    public String getUserStatus() {
        return userStatus;
    }

    public int getMovingCount() {
        return movingCount;
    }

    public int getIdlingCount() {
        return idlingCount;
    }

    public int getStoppedCount() {
        return stoppedCount;
    }

    public int getUnreachableCount() {
        return unreachableCount;
    }

    public int getTotal() {
        return total;
    }

    public int getAlert() {
        return alert;
    }

    public List<VehicleLiveData> getVehicles() {
        return vehicles;
    }
}
