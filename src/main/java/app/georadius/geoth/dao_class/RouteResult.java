/*
 * Route answer body for one registration: summed distance, trip count, total working hours and the
 * route points as TripDatum entries.
 */
package app.georadius.geoth.dao_class;

import java.util.List;

public class RouteResult {
    private String sumOfDistance;
    private String registrationNo;
    /**
     * tripCount is received as its own int, not derived from the size of tripData.
     */
    private int tripCount;
    private String totalWorkingHours;
    private List<TripDatum> tripData;

    public String getSumOfDistance() {
        return sumOfDistance;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public int getTripCount() {
        return tripCount;
    }

    public String getTotalWorkingHours() {
        return totalWorkingHours;
    }

    public List<TripDatum> getTripData() {
        return tripData;
    }
}
