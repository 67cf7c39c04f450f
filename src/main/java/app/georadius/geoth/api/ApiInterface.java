package app.georadius.geoth.api;

import app.georadius.geoth.dao_class.AddNewUser;
import app.georadius.geoth.dao_class.AlertTypeData;
import app.georadius.geoth.dao_class.DeviceCommandReport;
import app.georadius.geoth.dao_class.LiveData;
import app.georadius.geoth.dao_class.LiveLocation;
import app.georadius.geoth.dao_class.LiveTracking;
import app.georadius.geoth.dao_class.LogOut;
import app.georadius.geoth.dao_class.LoginData;
import app.georadius.geoth.dao_class.MovingTripData;
import app.georadius.geoth.dao_class.NotificationAlert;
import app.georadius.geoth.dao_class.NotificationSetting;
import app.georadius.geoth.dao_class.NotificationStatusChange;
import app.georadius.geoth.dao_class.ParkingStatus;
import app.georadius.geoth.dao_class.PermissionData;
import app.georadius.geoth.dao_class.RouteData;
import app.georadius.geoth.dao_class.SearchAlertData;
import app.georadius.geoth.dao_class.TripData;
import app.georadius.geoth.dao_class.UpdateVehical;
import app.georadius.geoth.dao_class.UserList;
import app.georadius.geoth.dao_class.VehicalType;
import app.georadius.geoth.dao_class.VehicalTypeData;
import app.georadius.geoth.dao_class.VehicleListData;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The tracking server's calls. Each answer is {result, message, data}; result 0 means success.
 * Form calls carry the action as a field, JSON calls as the "action" key of the body.
 */
public interface ApiInterface {

    /**
     * This call and doLogOut are the only two that send no hash_key. They share login.php and
     * differ in the fields sent and the reply class.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<LoginData> doLogin(@Field("action") String action, @Field("user_name") String userName,
                            @Field("password") String password);

    /**
     * Sends user_id and app_id instead of credentials.
     */
    @FormUrlEncoded
    @POST("login.php")
    Call<LogOut> doLogOut(@Field("action") String action, @Field("user_id") String userId,
                          @Field("app_id") String appId);

    /**
     * Asks menu.php for a PermissionData, keyed by user_type_id plus the user_name and hash_key
     * pair.
     */
    @FormUrlEncoded
    @POST("menu.php")
    Call<PermissionData> getAppPermissionData(@Field("action") String action, @Field("user_type_id") String userTypeId,
                                              @Field("user_name") String userName, @Field("hash_key") String hashKey);

    /**
     * Twenty String fields are sent, named by the annotations and filled in parameter order.
     * Swapping two arguments such as monday and tuesday still compiles but sends the wrong values.
     */
    @FormUrlEncoded
    @POST("alert_setting.php")
    Call<NotificationStatusChange> changeNotificationStatus(@Field("version_code") String versionCode, @Field("action") String action,
                                                            @Field("user_name") String userName, @Field("hash_key") String hashKey,
                                                            @Field("alert_type_id") String alertTypeId, @Field("email_alert") String emailAlert,
                                                            @Field("push_alert") String pushAlert, @Field("app_notification") String appNotification,
                                                            @Field("mon") String monday, @Field("tue") String tuesday, @Field("wed") String wednesday,
                                                            @Field("thu") String thursday, @Field("fri") String friday, @Field("sat") String saturday,
                                                            @Field("sun") String sunday, @Field("start_time") String startTime,
                                                            @Field("end_time") String endTime, @Field("email") String email,
                                                            @Field("phone") String phone, @Field("user_id") String userId);

    /**
     * Dates and times go as separate from/to fields, and the page number is passed as a string.
     */
    @FormUrlEncoded
    @POST("device_command.php")
    Call<DeviceCommandReport> getDeviceCommand(@Field("action") String action, @Field("device_id") String deviceId,
                                               @Field("from_date") String fromDate, @Field("to_date") String toDate,
                                               @Field("from_time") String fromTime, @Field("to_time") String toTime,
                                               @Field("command") String command, @Field("page") String page,
                                               @Field("user_name") String userName, @Field("hash_key") String hashKey,
                                               @Field("version_code") String versionCode, @Field("user_id") String userId);

    /**
     * Shares trip.php with getTripData. This call sends format and start_date/end_date instead of
     * the from/to date and time fields, and parses the reply as MovingTripData.
     */
    @FormUrlEncoded
    @POST("trip.php")
    Call<MovingTripData> getMovingTripData(@Field("action") String action, @Field("format") String format,
                                           @Field("device_id") String deviceId, @Field("start_date") String startDate,
                                           @Field("end_date") String endDate, @Field("user_name") String userName,
                                           @Field("hash_key") String hashKey);

    @FormUrlEncoded
    @POST("notification.php")
    Call<NotificationAlert> getAllAppNotification(@Field("action") String action, @Field("user_name") String userName,
                                                  @Field("hash_key") String hashKey, @Field("app_id") String appId);

    /**
     * Uses the same path as changeNotificationStatus, but sends only four fields and parses the
     * reply as NotificationSetting.
     */
    @FormUrlEncoded
    @POST("alert_setting.php")
    Call<NotificationSetting> getNotificationSettingData(@Field("action") String action, @Field("user_name") String userName,
                                                         @Field("hash_key") String hashKey, @Field("user_id") String userId);

    @POST("parking.php")
    Call<ParkingStatus> updateParkingStatus(@Body JsonObject body);

    /**
     * Shares vehicle.php with updateVehicalType, sending only the action and the user_name and
     * hash_key pair.
     */
    @FormUrlEncoded
    @POST("vehicle.php")
    Call<VehicleListData> getSearchVehicleData(@Field("action") String action, @Field("user_name") String userName,
                                               @Field("hash_key") String hashKey);

    /**
     * login_name and user_name are separate fields, and both are sent together with thirteen
     * others.
     */
    @FormUrlEncoded
    @POST("user.php")
    Call<AddNewUser> addNewUser(@Field("action") String action, @Field("email") String email,
                                @Field("password") String password, @Field("login_name") String loginName,
                                @Field("full_name") String fullName, @Field("address") String address,
                                @Field("company_name") String companyName, @Field("country_code") String countryCode,
                                @Field("group_id") String groupId, @Field("mobile") String mobile,
                                @Field("user_role") String userRole, @Field("status") String status,
                                @Field("user_name") String userName, @Field("hash_key") String hashKey);

    @FormUrlEncoded
    @POST("alert_type.php")
    Call<AlertTypeData> getAlertType(@Field("action") String action, @Field("version_code") String versionCode,
                                     @Field("user_name") String userName, @Field("hash_key") String hashKey);

    /**
     * alert_type_id narrows the report to one alert type within the date and time range.
     */
    @FormUrlEncoded
    @POST("alert_report.php")
    Call<SearchAlertData> searchAlertTypeDta(@Field("action") String action, @Field("device_id") String deviceId,
                                             @Field("from_date") String fromDate, @Field("to_date") String toDate,
                                             @Field("from_time") String fromTime, @Field("to_time") String toTime,
                                             @Field("alert_type_id") String alertTypeId,
                                             @Field("user_name") String userName, @Field("hash_key") String hashKey);

    /**
     * Uses the same path and body type as liveLocationData. Which class Gson fills, LiveTracking
     * or LiveLocation, depends only on which method is called.
     */
    @POST("tracking.php")
    Call<LiveTracking> liveTrackingData(@Body JsonObject body);

    @POST("tracking.php")
    Call<LiveLocation> liveLocationData(@Body JsonObject body);

    /**
     * Sends a device and a date range to history.php and parses the reply as RouteData.
     */
    @FormUrlEncoded
    @POST("history.php")
    Call<RouteData> getPolyLineData(@Field("action") String action, @Field("device_id") String deviceId,
                                    @Field("from_date") String fromDate, @Field("to_date") String toDate,
                                    @Field("user_name") String userName, @Field("hash_key") String hashKey);

    /**
     * This is the only form call without an action field. Retrofit sends each Boolean as "true" or
     * "false" and leaves a null one out of the form.
     */
    @FormUrlEncoded
    @POST("live.php")
    Call<LiveData> getTrackingData(@Field("format") String format, @Field("stopped") Boolean stopped,
                                   @Field("idle") Boolean idle, @Field("moving") Boolean moving,
                                   @Field("expired") Boolean expired, @Field("no_data") Boolean noData,
                                   @Field("user_name") String userName, @Field("hash_key") String hashKey);

    /**
     * Thirteen String fields are sent. The show_start, show_end, show_distance and show_duration
     * flags travel as strings, not booleans.
     */
    @FormUrlEncoded
    @POST("trip.php")
    Call<TripData> getTripData(@Field("action") String action, @Field("device_id") String deviceId,
                               @Field("from_date") String fromDate, @Field("to_date") String toDate,
                               @Field("from_time") String fromTime, @Field("to_time") String toTime,
                               @Field("distance") String distance, @Field("user_name") String userName,
                               @Field("hash_key") String hashKey, @Field("show_start") String showStart,
                               @Field("show_end") String showEnd, @Field("show_distance") String showDistance,
                               @Field("show_duration") String showDuration);

    /**
     * Takes the same path and the same four fields as getVehicleType, differing only in the class
     * Gson fills.
     */
    @FormUrlEncoded
    @POST("vehicle_type.php")
    Call<VehicalType> getVehicalType(@Field("action") String action, @Field("version_code") String versionCode,
                                     @Field("user_name") String userName, @Field("hash_key") String hashKey);

    /**
     * Sends both device_serial and device_id alongside the new type, registration and tag.
     */
    @FormUrlEncoded
    @POST("vehicle.php")
    Call<UpdateVehical> updateVehicalType(@Field("action") String action, @Field("version_code") String versionCode,
                                          @Field("device_serial") String deviceSerial, @Field("device_id") String deviceId,
                                          @Field("vehicle_type_id") String vehicleTypeId, @Field("registration_no") String registrationNo,
                                          @Field("device_tag") String deviceTag, @Field("user_name") String userName,
                                          @Field("hash_key") String hashKey);

    /**
     * group_id limits the user list returned for the signed-in user_name and hash_key pair.
     */
    @FormUrlEncoded
    @POST("user.php")
    Call<UserList> getUserList(@Field("action") String action, @Field("user_name") String userName,
                               @Field("hash_key") String hashKey, @Field("group_id") String groupId);

    @FormUrlEncoded
    @POST("vehicle_type.php")
    Call<VehicalTypeData> getVehicleType(@Field("action") String action, @Field("version_code") String versionCode,
                                         @Field("user_name") String userName, @Field("hash_key") String hashKey);
}
