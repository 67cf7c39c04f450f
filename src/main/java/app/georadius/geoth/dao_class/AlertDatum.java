/*
 * One row of an alert search answer: vehicle registration, alert type, date, location and speed,
 * all kept as strings as received.
 */
package app.georadius.geoth.dao_class;

public class AlertDatum {
    private String registrationNo;
    private String alertType;
    private String alertDate;
    private String location;
    /**
     * Speed is a string, so any arithmetic must parse it first.
     */
    private String speed;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public String getLocation() {
        return location;
    }

    public String getSpeed() {
        return speed;
    }
}
