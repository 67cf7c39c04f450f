/*
 * One notification: vehicle registration, title, message and date as strings; NotificationAlert
 * answers carry a list of them.
 */
package app.georadius.geoth.dao_class;

public class NotificationData {
    private String registrationNo;
    private String title;
    private String message;
    private String date;

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
