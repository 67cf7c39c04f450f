package app.georadius.geoth.callBack;

public interface OnPageRefreshListener {
    // onEvent is used to refresh the page

    public void onEvent();
    /**
     * Carries a notification setting's status, its row position, app id and alert type to the listening screen.
     */
    public void onNotificationStatus(String notificationStatus,int position,String appId,String alertType);
    public void onVehicalStatus(String vehicalStatus);
}
