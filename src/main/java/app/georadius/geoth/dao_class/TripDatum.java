/*
 * One point of a route: coordinates, direction, status, start and end date, place and speed.
 */
package app.georadius.geoth.dao_class;

public class TripDatum {
    /**
     * Coordinates are boxed Doubles and may be null; unboxing a null one to double throws.
     */
    private Double latitude;
    private Double longitude;
    private String direction;
    /**
     * vehicleStatus is a primitive int, so an unset status reads 0; direction and speed stay
     * strings.
     */
    private int vehicleStatus;
    private String startDate;
    private String endDate;
    private String place;
    private String speed;

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getDirection() {
        return direction;
    }

    public int getVehicleStatus() {
        return vehicleStatus;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPlace() {
        return place;
    }

    public String getSpeed() {
        return speed;
    }
}
