/*
 * Provides a shared screen shell with a slide-out navigation drawer. onCreate inflates the layout,
 * binds the drawer header views, asks the server which menus this user may see, and wires each
 * drawer entry to open its screen only when a connection check passes. Most entries finish this
 * activity after launching the next, while the profile image and the notification bell keep it on
 * the back stack. Session values such as domain, user id, user type and hash key come from
 * UserPreference, which logout partly clears before returning to the login screen. The saved
 * locale is applied when the context is attached and again on every resume.
 */
package app.georadius.geoth.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.geofencing.ShowGeofencingListActivity;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.callBack.OnPageRefreshListener;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.InternetConnection;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.LogOut;
import app.georadius.geoth.dao_class.PermissionData;
import app.georadius.geoth.dao_class.PermissionDatum;
import app.georadius.geoth.dao_class.Vehicle;

import com.google.android.material.navigation.NavigationView;
import com.google.common.reflect.TypeToken;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds view references that are bound in onCreate, plus the preference helper and server data
 * that the drawer and logout flow share.
 */
public class BaseActivity extends AppCompatActivity {

    DrawerLayout drawer_layout;
    NavigationView navigationView;
    TextView loguotTextView,serviceProviderTextView,geoFencingTextView,
            feedBackTextView,parkingTextView,dashboardTextView,notificationSettingTextView,aboutTextView,maintenanceTextView,versionTextView,
            userNameTextView,userPhoneTextView,headerTitleTextView;

    /**
     * Set in onCreate and again in onResume from the same getInstance call; the network calls and
     * the header text read the session from it.
     */
    UserPreference userPreference;
    /**
     * Loading spinner that is shown only while the logout request is in flight.
     */
    AVLoadingIndicatorView avi_progress;

    ImageView slide_menu,userImageView;

    RelativeLayout notificationAlert;

    /**
     * Rebuilt from scratch on each successful permission response and then persisted as JSON.
     */
    List<PermissionDatum> permissionDatumList;
    List<Vehicle> liveDataList;
    OnPageRefreshListener onPageRefreshListener;
    CardView geofencingCardView;


    /**
     * Returns whatever listener was last stored, or null if none has been set.
     */
    public OnPageRefreshListener getFragmentRefreshListener() {
        return onPageRefreshListener;
    }

    /**
     * Keeps a single listener; a new call replaces the previous one.
     */
    public void setFragmentRefreshListener(OnPageRefreshListener onPageRefreshListener) {
        this.onPageRefreshListener = onPageRefreshListener;
    }

    Handler mHandler = new Handler();
    int interval = 20000; // 20 seconds
    Boolean activeThread = true;


    /**
     * Appended to the app_version string in the drawer header.
     */
    String versionName = "1.1.19";
    int versionCode = 34;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        // Only warns with a toast; the screen still loads and the permission request below still
        // starts without a connection.
        checkConnection();

        notificationAlert=findViewById(R.id.notificationAlert);
        headerTitleTextView=findViewById(R.id.headerTitleTextView);
        avi_progress = findViewById(R.id.avi_progress);
        slide_menu=findViewById(R.id.slide_menu);
        drawer_layout=findViewById(R.id.drawer_layout);
        navigationView=findViewById(R.id.navigationView);

        //Header View
        View header = navigationView.getHeaderView(0);
        loguotTextView=header.findViewById(R.id.loguotTextView);
        serviceProviderTextView=header.findViewById(R.id.serviceProviderTextView);
        aboutTextView=header.findViewById(R.id.aboutTextView);
        versionTextView=header.findViewById(R.id.versionTextView);
        notificationSettingTextView=header.findViewById(R.id.notificationSettingTextView);
        feedBackTextView=header.findViewById(R.id.feedBackTextView);
        dashboardTextView=header.findViewById(R.id.distanceTextView);
        userNameTextView=header.findViewById(R.id.userNameTextView);
        userPhoneTextView=header.findViewById(R.id.userPhoneTextView);
        geoFencingTextView=header.findViewById(R.id.geoFencingTextView);
        maintenanceTextView=header.findViewById(R.id.maintenanceTextView);
        parkingTextView=header.findViewById(R.id.parkingTextView);
        userImageView=header.findViewById(R.id.userImageView);
        geofencingCardView=header.findViewById(R.id.geofencingCardView);


        versionTextView.setText(getString(R.string.app_version)+versionName);
        // Must be assigned before checkMenuPermission, which reads DomainName, UserTypeId,
        // UserName and HashKey through it.
        userPreference=UserPreference.getInstance(getApplicationContext());
        checkMenuPermission();

        // Toggles the drawer on the START edge: it opens when closed and closes when open.
        slide_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawer_layout.isDrawerOpen(Gravity.START)) {
                    drawer_layout.openDrawer(Gravity.START);
                } else {
                    drawer_layout.closeDrawer(Gravity.START);
                }
            }
        });


        // Every drawer entry follows the same pattern: when connected, start the target screen and
        // finish this one so Back does not return here; otherwise show a toast and stay.
        dashboardTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        feedBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), FeedBackActivity.class);
                    startActivity(intent);
                    finish();
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        parkingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), ParkingModeActivity.class);
                    startActivity(intent);
                    finish();
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        aboutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), AboutActivity.class);
                    startActivity(intent);
                    finish();
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        serviceProviderTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), ServiceProviderActivity.class);
                    startActivity(intent);
                    finish();
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });


        // There is no finish here, so Back from the profile screen returns to this activity.
        userImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), UserProfileActivity.class);
                    startActivity(intent);
                }else{
                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        notificationSettingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        maintenanceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), VehicleMaintenanceActivity.class);
                    startActivity(intent);
                    finish();
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        // The connection is checked before the confirmation dialog is even shown.
        loguotTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(InternetConnection.checkConnection(getApplicationContext())) {
                    logout(view);
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        // Like the profile image, this keeps the current activity underneath the alert screen.
        notificationAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), NotificationAlertActivirty.class);
                    startActivity(intent);
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });

        // The geofencing entry is in a card that checkMenuPermission may reveal; the listener is
        // attached either way.
        geoFencingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(InternetConnection.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(), ShowGeofencingListActivity.class);
                    startActivity(intent);
                    finish();
                }else {

                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
                }
            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        userPreference=UserPreference.getInstance(getApplicationContext());
        LocaleHelper.setLocale(getApplicationContext(), userPreference.getData("DefaultLanguage"));
        // An empty UserName leaves the header text untouched rather than blanking it.
        if(!userPreference.getData("UserName").equalsIgnoreCase("")){
            userNameTextView.setText(userPreference.getData("UserName"));
            userPhoneTextView.setText(userPreference.getData("UserNo"));
        }

    }

    private void checkConnection(){

        if(!InternetConnection.checkConnection(getApplicationContext())){

            CustomToast.showToastMessage(BaseActivity.this, getString(R.string.checkInternetConnection));
        }
    }


    /**
     * Asks for confirmation first; only the positive button goes on to the network logout.
     */
    public void logout(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, R.style.DialogTheme);
        builder.setMessage(getString(R.string.logoutText));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                logOutAccount();
            }
        });
        // The negative button does nothing beyond the dialog's own dismissal, leaving the session
        // intact.
        builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }



    /**
     * Sends the logout request asynchronously; the session is cleared only after the server
     * answers with result 0.
     */
    private void logOutAccount() {
        try {

            avi_progress.setVisibility(View.VISIBLE);
            // The Retrofit client is built from the stored DomainName, so the request goes to the
            // user's own domain.
            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            // Sends the "logoutApp" action, the stored user id and the device's Firebase instance
            // token.
            retrofit2.Call<LogOut> call = apiInterface.doLogOut("logoutApp",userPreference.getData("UserId"),FirebaseInstanceId.getInstance().getToken());
            call.enqueue(new Callback<LogOut>() {
                @Override
                public void onResponse(retrofit2.Call<LogOut> call, Response<LogOut> response) {
                    try {
                        // The spinner is hidden before the body is inspected, so it disappears
                        // even if reading the body throws.
                        avi_progress.setVisibility(View.GONE);

                        // A result of 0 counts as success; any other value shows the server's
                        // message and keeps the user logged in.
                        if (response.body().getResult() == 0) {

                            // Removes these seven session keys; other stored values such as
                            // DefaultLanguage and PermissionData are not in this list.
                            userPreference.remove("UserId");
                            userPreference.remove("HashKey");
                            userPreference.remove("MapDefaultLoc");
                            userPreference.remove("DomainName");
                            userPreference.remove("UserName");
                            userPreference.remove("UserNo");
                            userPreference.remove("UserTypeId");
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            // Finishes so that Back from the login screen cannot return to a
                            // screen that belongs to the ended session.
                            finish();

                        } else {
                            CustomToast.showToastMessage(BaseActivity.this, response.body().getMessage());
                        }
                    } catch (Exception exception) {
                        Log.e("Error", "Value" + exception);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<LogOut> call, Throwable t) {
                    // A transport failure hides the spinner and shows a generic error, without
                    // touching the stored session.
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showToastMessage(BaseActivity.this, getString(R.string.errorText));
                }
            });
        }catch(Exception exception){
            Log.e("Error","Value"+exception);
        }
    }

    /**
     * Loads the menu ids assigned to the user's type and reveals the geofencing card when the
     * matching id is present.
     */
    public void checkMenuPermission(){
        try{
            ApiInterface apiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            retrofit2.Call<PermissionData> call = apiInterface.getAppPermissionData("menuAssignedUser",userPreference.getData("UserTypeId"),userPreference.getData("UserName"),userPreference.getData("HashKey"));
            call.enqueue(new Callback<PermissionData>() {
                @Override
                public void onResponse(retrofit2.Call<PermissionData> call, Response<PermissionData> response) {
                    // A null body is routed to onFailure, which is empty, so the menu stays as
                    // laid out in XML.
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                    if (response.body().getResult() == 0) {

                        permissionDatumList = new ArrayList<>();
                        permissionDatumList.addAll(response.body().getData());
                        Gson gson = new Gson();
                        String permissionList = gson.toJson(permissionDatumList);
                        // The list is stored as JSON under PermissionData, replacing any earlier
                        // value.
                        userPreference.saveData("PermissionData", permissionList);

                        // Reads back the JSON just saved and parses it into a fresh list with a
                        // TypeToken; that list is what the loop scans.
                        List<PermissionDatum> permissionDataList = gson.fromJson(userPreference.getData("PermissionData"), new TypeToken<List<PermissionDatum>>(){}.getType());
                        for(int i=0;i<permissionDataList.size();i++){
                            // Menu "46" unlocks the geofencing entry
                            if(permissionDataList.get(i).getMenuId().equals("46")){
                                // Only ever set to VISIBLE here, never hidden, so a card shown
                                // once stays shown for this activity instance.
                                geofencingCardView.setVisibility(View.VISIBLE);
                            }
                        }

                    } else {

                        // A non-zero result shows the server's message as a long toast and leaves
                        // the stored permissions unchanged.
                        Toast.makeText(getApplicationContext(),
                                response.body().getMessage(),
                                Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<PermissionData> call, Throwable t) {

                }
            });

        }catch (Exception e){Log.e("Value","data" +e); }

    }
}
