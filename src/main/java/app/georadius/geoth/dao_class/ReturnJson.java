/*
 * One vehicle in the vehicle list answer: device id, registration, serial, tag, voice number and
 * type id, plus a selection flag.
 */
package app.georadius.geoth.dao_class;

public class ReturnJson {
    private String deviceId;
    private String registrationNo;
    private String deviceSerial;
    private String deviceTag;
    private String voiceNo;
    private String vehicleTypeId;
    /**
     * Only this flag has a setter, so selection can change after parsing while the vehicle's
     * details stay as received; a primitive boolean, it starts false.
     */
    private boolean selectVehicle;

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public String getVoiceNo() {
        return voiceNo;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public boolean getSelectVehicle() {
        return selectVehicle;
    }

    public void setSelectVehicle(boolean selectVehicle) {
        this.selectVehicle = selectVehicle;
    }
}
