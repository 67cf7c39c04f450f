/*
 * Shows the device commands recorded so far today, loaded from the server into a RecyclerView.
 * onCreate computes today's window with getTodayDate, binds the views, then starts the first load
 * through the swipe-refresh indicator. getDeviceCommand sends that window and the stored
 * credentials. On result 0 it replaces both the list and the adapter; on any other result or a
 * failure it shows the no-report text. A pull-to-refresh recomputes the window before loading
 * again, since getDeviceCommand reads the shared date and time fields.
 */
package app.georadius.geoth.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.adapter.DeviceCommandAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.DcDatum;
import app.georadius.geoth.dao_class.DeviceCommandReport;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DeviceCommandActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView deviceCommandRecyclerView;

    /**
     * This is the four-character string "null", not a null reference, and it is sent as the device
     * id. Nothing in this class changes it.
     */
    String selectVehicleDeviceId ="null";

    ImageView back_image_button,filterImageView;
    AVLoadingIndicatorView avi_progress;

    TextView headerTextView,no_reportTextView;
    String fromDate,toDate,fromTime,toTime;

    List<DcDatum> dcDatumList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    UserPreference userPreference;

    DeviceCommandAdapter deviceCommandAdapter;
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_command);
        this.getSupportActionBar().hide();

        userPreference = new UserPreference(getApplicationContext());
        // Must run before the first getDeviceCommand so the four window fields are set when the
        // request is built.
        getTodayDate();

        back_image_button=findViewById(R.id.back_image_button);
        headerTextView=findViewById(R.id.headerTextView);
        no_reportTextView=findViewById(R.id.no_reportTextView);
        avi_progress=findViewById(R.id.avi_progress);
        filterImageView=findViewById(R.id.filterImageView);
        filterImageView.setVisibility(View.GONE);

        deviceCommandRecyclerView=findViewById(R.id.deviceCommandRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        deviceCommandRecyclerView.setLayoutManager(mLayoutManager);

        headerTextView.setText(R.string.device_command);

        // Stays visible until a successful response hides it.
        no_reportTextView.setVisibility(View.VISIBLE);

        back_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the header arrow through the same path as the system back key.
                onBackPressed();

            }
        });

        mSwipeRefreshLayout=findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);


        // Posting waits until the layout is attached, so the refresh indicator actually appears.
        // The first load then follows the same path as a manual pull.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // display the progress dialog
                mSwipeRefreshLayout.setRefreshing(true);
                // initiate data loading method
                getDeviceCommand();
            }
        });
    }

    private void getTodayDate() {

        // One Calendar instant supplies both the date and the time. For example, at 14:07:33 the
        // window runs from today 00:00:00 to today 14:07:33.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        fromTime="00:00:00";
        toTime= timeFormat.format(c.getTime());

        fromDate= dateFormat.format(c.getTime());
        toDate=dateFormat.format(c.getTime());

        Log.d("Select","time"+fromDate+fromTime+"//"+toDate+toTime);
    }

    private void getDeviceCommand(){
        // Catches only exceptions thrown while building or enqueuing the call. Errors in the
        // callbacks run later and are not caught here.
        try
        {
            avi_progress.setVisibility(View.VISIBLE);


            ApiInterface api = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            // The arguments are positional and must follow the parameter order of
            // ApiInterface.getDeviceCommand. The literal values "display", "" and "1" are sent
            // unchanged.
            Call<DeviceCommandReport> call = api.getDeviceCommand("display",selectVehicleDeviceId,fromDate,toDate,fromTime,toTime,"",
                    "1",userPreference.getData("UserName"),userPreference.getData("HashKey"),"1",userPreference.getData("UserId"));

            call.enqueue(new Callback<DeviceCommandReport>() {
                @Override
                public void onResponse(@NonNull Call<DeviceCommandReport> call, @NonNull Response<DeviceCommandReport> response) {
                    // A missing body goes through onFailure, which hides the progress view, shows
                    // the no-report text and stops the refresh. The early return skips the refresh
                    // stop below.
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                    avi_progress.setVisibility(View.GONE);

                    if(response.body().getResult()==0){
                        no_reportTextView.setVisibility(View.GONE);

                        // Each success builds a new list and a new adapter, so a refresh replaces
                        // the rows instead of appending to them.
                        dcDatumList=new ArrayList<>();
                        dcDatumList.addAll(response.body().getData().getDcData());

                        deviceCommandAdapter= new DeviceCommandAdapter(getApplicationContext(),dcDatumList);

                        Log.d("Select","VehicleData"+dcDatumList);

                        deviceCommandRecyclerView.setAdapter(deviceCommandAdapter);
                    }else{
                        no_reportTextView.setVisibility(View.VISIBLE);
                        CustomToast.showToastMessage(DeviceCommandActivity.this,response.body().getMessage());
                    }
                    // Stops the indicator on both the success and the error branches.
                    mSwipeRefreshLayout.setRefreshing(false);
                }

                @Override
                public void onFailure(@NonNull Call<DeviceCommandReport> call, @NonNull Throwable t) {

                    Log.e("error", "value" + t);
                    no_reportTextView.setVisibility(View.VISIBLE);
                    avi_progress.setVisibility(View.GONE);

                    mSwipeRefreshLayout.setRefreshing(false);

                    // Only a timeout produces a user-facing message; other failures are only
                    // logged.
                    if (t instanceof SocketTimeoutException) {

                        String message=getString(R.string.internet_slow);
                        CustomToast.showToastMessage(DeviceCommandActivity.this,message);
                    }
                }
            });
        }catch (Exception e){
            CustomToast.showToastMessage(DeviceCommandActivity.this,getString(R.string.dataNotFound));
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    // Set Locale
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onRefresh() {
        // On each pull the window end moves to the current time, while the start stays at midnight
        // of the current date.
        getTodayDate();
        getDeviceCommand();
        // the adapter only exists after a successful load
        if (deviceCommandAdapter != null) {
            // This runs right after the request is enqueued, before any response, so it redraws
            // the previous rows. New data appears when onResponse installs a fresh adapter.
            deviceCommandAdapter.notifyDataSetChanged();
        }
    }
}
