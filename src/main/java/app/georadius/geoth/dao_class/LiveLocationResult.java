/*
 * Location answer body: a list of entries plus the total distance for today and for the week.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class LiveLocationResult {
    private List<LiveLocationDatum> vehicleData;
    /**
     * Boxed Doubles, so a missing total reads null, and unboxing it to double would throw.
     */
    private Double totalTodayDistance;
    private Double totalWeekDistance;

    public List<LiveLocationDatum> getVehicleData() {
        return vehicleData;
    }

    public Double getTotalTodayDistance() {
        return totalTodayDistance;
    }

    public Double getTotalWeekDistance() {
        return totalWeekDistance;
    }
}
