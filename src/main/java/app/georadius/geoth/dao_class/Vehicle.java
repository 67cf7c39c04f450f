/*
 * One vehicle of a live answer, as listed by LiveDataResult: identity, position, speed, distance,
 * fuel, status, sensor icon and last update. Every field except deviceStatus is a string, so
 * numbers and coordinates must be parsed before use.
 */
package app.georadius.geoth.dao_class;

public class Vehicle {
    private String deviceId;
    private String registrationNo;
    private String speed;
    private String todayDistance;
    private String location;
    /**
     * Tank capacity, fuel level and fuelToShow are three separate strings; nothing here relates
     * them, so each is read exactly as received.
     */
    private String fuelTankCapacity;
    private String fuelLevel;
    private String fuelToShow;
    private String deviceTag;
    /**
     * statusTotalTime is a string; no duration format is checked here.
     */
    private String statusTotalTime;
    /**
     * The last update comes as two separate strings, date and time, which must be joined to form a
     * moment.
     */
    private String lastUpdateDate;
    private String lastUpdateTime;
    /**
     * deviceStatus is the only int field, so an unset status reads 0, never null.
     */
    private int deviceStatus;
    private String vehicleTypeId;
    private String ignitionStatus;
    private String sensorIcon;
    /**
     * Latitude and longitude are strings that stay null when unset, so callers must handle a
     * missing value before parsing.
     */
    private String latitude;
    private String longitude;
    private String voiceNo;
    private String deviceSerial;
    private String deviceTypeId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getSpeed() {
        return speed;
    }

    public String getTodayDistance() {
        return todayDistance;
    }

    public String getLocation() {
        return location;
    }

    public String getFuelTankCapacity() {
        return fuelTankCapacity;
    }

    public String getFuelLevel() {
        return fuelLevel;
    }

    public String getFuelToShow() {
        return fuelToShow;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getStatusTotalTime() {
        return statusTotalTime;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public String getIgnitionStatus() {
        return ignitionStatus;
    }

    public String getSensorIcon() {
        return sensorIcon;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }
}
