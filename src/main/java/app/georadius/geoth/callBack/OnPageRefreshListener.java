package app.georadius.geoth.callBack;

public interface OnPageRefreshListener {
    // onEvent is used to refresh the page

    public void onEvent();
    /**
     * Carries a notification count, its status text and a message to the listening screen.
     */
    public void onNotificationStatus(String CountStatus,int Count,String message,String status);
    public void onVehicalStatus(String vehicalStatus);
}
