/*
 * Holds one vehicle's map position and tracking details as an item for the map clustering library.
 * The library reads getPosition to place and group the item. CustomClusterRenderer reads the
 * status, type id, registration number and direction to pick and rotate its icon. The position is
 * fixed at construction, while most other fields have setters.
 */
package app.georadius.geoth.common;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class VehicleClusterItem implements ClusterItem {
    /**
     * Final, so a vehicle that moves needs a new item rather than an update to this one.
     */
    private final LatLng mPosition;
    private String mTitle;
    private String mSnippet;
    private String registrationNo;
    private Double distance;
    private String speed;
    private String location;
    private Integer status;
    private Float direction;
    String latitude,longitude, carStatus, voiceNo, deviceSerial, deviceTag, deviceId,vehicelTypeId;


    /**
     * The position comes from the lat and lng doubles, while the latitude and longitude strings
     * are stored separately and are not checked against them. The direction is parsed with
     * Float.valueOf, so a null or non-numeric string throws here. Distance and location are
     * assigned their own current values, so they stay null.
     */
    public VehicleClusterItem(double lat, double lng, String registrationNo, String speed, Integer status, String direction, String latitude, String longitude, String carStatus, String voiceNo, String deviceSerial, String deviceTag, String deviceId, String vehicelTypeId) {
        this.mPosition = new LatLng(lat, lng);
        this.registrationNo = registrationNo;
        this.distance = distance;
        this.speed = speed;
        this.location = location;
        this.status = status;
        this.direction=Float.valueOf(direction);
        this.latitude = latitude;
        this.longitude = longitude;
        this.carStatus = carStatus;
        this.voiceNo = voiceNo;
        this.deviceSerial = deviceSerial;
        this.deviceTag = deviceTag;
        this.deviceId = deviceId;
        this.vehicelTypeId=vehicelTypeId;
    }

    /**
     * Leaves status, direction and type id null, so the renderer's status check throws, the error
     * is logged, and the marker keeps its default options.
     */
    public VehicleClusterItem(double lat, double lng) {
        mPosition = new LatLng(lat, lng);
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    /**
     * Nothing in this class assigns mTitle or mSnippet, so this getter and getSnippet both return
     * null.
     */
    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getSnippet() {
        return mSnippet;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getSpeed() {
        return speed;
    }

    public String getLocation() {
        return location;
    }

    public Double getDistance() {
        return distance;
    }

    /**
     * Boxed; it is null for items built with the two-argument constructor.
     */
    public Integer getStatus() {
        return status;
    }

    public Float getDirection() {
        return direction;
    }

    /**
     * The renderer reads the direction only when it builds the marker, so a new value shows once
     * the item is rendered again.
     */
    public void setDirection(Float direction) {
        this.direction = direction;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public void setVoiceNo(String voiceNo) {
        this.voiceNo = voiceNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVehicelTypeId() {
        return vehicelTypeId;
    }

    public void setVehicelTypeId(String vehicelTypeId) {
        this.vehicelTypeId = vehicelTypeId;
    }
}
