/*
 * One moving trip: start and end date and location, distance and maximum speed as strings; it has
 * the same fields as TripDatumList except maxSpeed in place of duration.
 */
package app.georadius.geoth.dao_class;

public class TripMovingDatum {
    private String startDate;
    private String endDate;
    private String startLocation;
    private String endLocation;
    private String distance;
    private String maxSpeed;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getDistance() {
        return distance;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }
}
