/*
 * Notification setting for one alert type: the app id and alert type are read-only, while the
 * notification flag and the active time window have setters so they can be changed after parsing.
 */
package app.georadius.geoth.dao_class;

public class NotificationSettingData {
    private String appId;
    private String alertType;
    /**
     * appNotification is a string, not a boolean, so it must be compared by its text.
     */
    private String appNotification;
    /**
     * Start and end times are plain strings; nothing here checks their format or that the start
     * comes before the end.
     */
    private String activeTimeStart;
    private String activeTimeEnd;

    public String getAppId() {
        return appId;
    }

    public String getAlertType() {
        return alertType;
    }

    public String getAppNotification() {
        return appNotification;
    }

    public void setAppNotification(String appNotification) {
        this.appNotification = appNotification;
    }

    public String getActiveTimeStart() {
        return activeTimeStart;
    }

    public void setActiveTimeStart(String activeTimeStart) {
        this.activeTimeStart = activeTimeStart;
    }

    public String getActiveTimeEnd() {
        return activeTimeEnd;
    }

    public void setActiveTimeEnd(String activeTimeEnd) {
        this.activeTimeEnd = activeTimeEnd;
    }
}
