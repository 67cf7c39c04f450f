/*
 * Callbacks reporting a device row's selection change or a license renewal request.
 */
package app.georadius.geoth.callBack;

public interface OnDeviceSelectedListener {

    public void selectDevicesStatus(int position, boolean isSelect);
    public void selectRenewLicenseDevice(int position,String DeviceId,String licenceNo);


}
