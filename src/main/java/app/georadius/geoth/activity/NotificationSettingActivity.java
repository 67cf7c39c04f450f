/*
 * Lets the user switch app alerts on and off. getNotificationSettingData loads the user's alert
 * settings from "user_appalert_search" and hands them to a NotificationSettingAdapter, together
 * with this activity as OnPageRefreshListener. onNotificationStatus then decides per row. A status
 * of "in_active" opens ChangeNotificationStatusActivity with the alert id and type. Any other
 * status calls changeNotificationStatus, which posts a fixed "alertassignment" request and on
 * success rewrites that row locally. Both the header back button and the system back clear the
 * task and restart SettingActivity.
 */
package app.georadius.geoth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.adapter.NotificationSettingAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.callBack.OnPageRefreshListener;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.NotificationSetting;
import app.georadius.geoth.dao_class.NotificationSettingData;
import app.georadius.geoth.dao_class.NotificationStatusChange;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NotificationSettingActivity extends BaseActivity implements OnPageRefreshListener {

    RecyclerView notificationSettingRecyclerView;
    UserPreference userPreference;
    AVLoadingIndicatorView avi_progress;
    List<NotificationSettingData> notificationSettingDataList;
    NotificationSettingAdapter notificationSettingAdapter;
    TextView headerTextView;
    ImageView back_image_button,filterImageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_setting);getSupportActionBar().hide();

        userPreference = new UserPreference(NotificationSettingActivity.this);
        avi_progress = findViewById(R.id.avi_progress);
        back_image_button=findViewById(R.id.back_image_button);
        filterImageView=findViewById(R.id.filterImageView);
        headerTextView=findViewById(R.id.headerTextView);
        filterImageView.setVisibility(View.GONE);
        notificationSettingRecyclerView=(RecyclerView)findViewById(R.id.notificationSettingRecyclerView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        notificationSettingRecyclerView.setLayoutManager(layoutManager);
        getNotificationSettingData();
        headerTextView.setText(getString(R.string.notification_setting));
        back_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), SettingActivity.class);
                // NEW_TASK with CLEAR_TASK drops every activity in the task, so SettingActivity
                // becomes its only screen and back from there does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Required by OnPageRefreshListener; this screen takes no action on vehicle status.
     */
    @Override
    public void onVehicalStatus(String vehicalStatus) {

    }

    private void getNotificationSettingData() {
        avi_progress.setVisibility(View.VISIBLE);
        Call<NotificationSetting> call= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getNotificationSettingData("user_appalert_search",
                userPreference.getData("UserName"),userPreference.getData("HashKey"),userPreference.getData("UserId"));
        call.enqueue(new Callback<NotificationSetting>() {
            @Override
            public void onResponse(Call<NotificationSetting> call, Response<NotificationSetting> response) {
                // An empty body, which covers any non-2xx reply, is routed to onFailure and
                // therefore shows the generic error text.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                avi_progress.setVisibility(View.GONE);
                // A result of 0 is success. The list is rebuilt on each load and is the same
                // object the adapter holds, and changeNotificationStatus later edits it by
                // position.
                if (response.body().getResult()==0){
                    notificationSettingDataList=new ArrayList<>();
                    notificationSettingDataList.addAll(response.body().getData());
                   notificationSettingAdapter=new NotificationSettingAdapter(getApplicationContext(),notificationSettingDataList,NotificationSettingActivity.this);
                    notificationSettingRecyclerView.setAdapter(notificationSettingAdapter);
                }else {
                    CustomToast.showToastMessage(NotificationSettingActivity.this,response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<NotificationSetting> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    String internetSlowString = getString(R.string.internet_slow);
                    CustomToast.showToastMessage(NotificationSettingActivity.this,internetSlowString);
                } else {
                    // Any failure other than a timeout, including the HttpException built for an
                    // empty body, shows the generic error text.
                    CustomToast.showToastMessage(NotificationSettingActivity.this,getString(R.string.errorText));
                }
                avi_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Required by OnPageRefreshListener; nothing is refreshed here.
     */
    @Override
    public void onEvent() {

    }
    @Override
    public void onNotificationStatus(String notification_status,int position,String appId,String alertType) {

       // Matching ignores case, so "IN_ACTIVE" also opens ChangeNotificationStatusActivity, which
       // receives the alert id and type as extras.
       if (notification_status.equalsIgnoreCase("in_active")){
           Intent intent=new Intent(getApplicationContext(), ChangeNotificationStatusActivity.class);
           intent.putExtra("alertId",appId);
           intent.putExtra("alertType",alertType);
           startActivity(intent);
       }else {
           // Every other status value is sent straight to the server from here, with no further
           // screen.
           changeNotificationStatus(position,appId);
       }
    }

    /**
     * position must be a valid index into notificationSettingDataList as loaded by
     * getNotificationSettingData, because the success branch writes to that row.
     */
    private void changeNotificationStatus(int position,String appId) {
        avi_progress.setVisibility(View.VISIBLE);
        // Apart from the stored credentials and user id, only appId varies between calls; every
        // flag value and both "00:00" times are fixed.
        Call<NotificationStatusChange> call= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).changeNotificationStatus("1","alertassignment",
                userPreference.getData("UserName"),userPreference.getData("HashKey"),appId,"0",
                "1","0","0","0","0","0","0","0",
                "0","00:00","00:00","","",userPreference.getData("UserId"));
        call.enqueue(new Callback<NotificationStatusChange>() {
            @Override
            public void onResponse(Call<NotificationStatusChange> call, Response<NotificationStatusChange> response) {
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                avi_progress.setVisibility(View.GONE);
                if (response.body().getResult()==0){
                    // On success the row is updated in place to match what was sent:
                    // appNotification "0" and both times "00:00:00". notifyDataSetChanged then
                    // redraws the whole list without reloading from the server.
                    notificationSettingDataList.get(position).setAppNotification("0");
                    notificationSettingDataList.get(position).setActiveTimeStart("00:00:00");
                    notificationSettingDataList.get(position).setActiveTimeEnd("00:00:00");
                   notificationSettingAdapter.notifyDataSetChanged();
                }else {
                    avi_progress.setVisibility(View.GONE);
                    CustomToast.showToastMessage(NotificationSettingActivity.this,response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<NotificationStatusChange> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                // Shows the Throwable's toString, so the message is the exception class followed
                // by its detail text.
                Toast.makeText(getApplicationContext(),""+t,Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Takes the same route as the header back button: the task is cleared, SettingActivity
        // starts fresh and this screen finishes; super.onBackPressed is not called.
        Intent intent=new Intent(getApplicationContext(), SettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
