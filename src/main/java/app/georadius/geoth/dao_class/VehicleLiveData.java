/*
 * One vehicle of a live tracking answer, listed by LiveTrackingResult: ids, status, coordinates,
 * speed, direction, voice number, serial, tag and type.
 */
package app.georadius.geoth.dao_class;

import com.google.gson.annotations.SerializedName;

public class VehicleLiveData {
    private String deviceId;
    private String registrationNo;
    /**
     * device_status keeps its snake_case name; as a primitive int an unset status reads 0.
     */
    private int device_status;
    private String lat;
    /**
     * Gson maps the JSON key long onto this field, since long is a Java keyword and cannot be a
     * field name; getLong returns it.
     */
    @SerializedName("long")
    private String longitude;
    private String speed;
    private String direction;
    private String voiceNo;
    private String serial;
    private String tag;
    private String vehicleTypeId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public int getDevice_status() {
        return device_status;
    }

    public String getLat() {
        return lat;
    }

    public String getLong() {
        return longitude;
    }

    public String getSpeed() {
        return speed;
    }

    public String getDirection() {
        return direction;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public String getSerial() {
        return serial;
    }

    public String getTag() {
        return tag;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }
}
