/*
 * Lists the app alerts sent to the current user. onCreate warns with a toast when there is no
 * connection but still calls getNotificationReport. That method shows the spinner and requests
 * "user_specific_app_alert" with the stored credentials and the device's Firebase instance token.
 * On success a new list and NotificationAdapter replace whatever was shown; on an error status or
 * a failure the no-data label appears. The floating button jumps back to the first row, and
 * pressing back opens the dashboard.
 */
package app.georadius.geoth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.adapter.NotificationAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.InternetConnection;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.NotificationAlert;
import app.georadius.geoth.dao_class.NotificationData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NotificationAlertActivirty extends AppCompatActivity {

    RecyclerView alertRecyclerView;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;
    List<NotificationData> notificationAlertList;
    NotificationAdapter notificationAdapter;
    TextView noDataTextView;
    FloatingActionButton top_fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_alert_activirty);getSupportActionBar().hide();

        userPreference=new UserPreference(this);
        alertRecyclerView =(RecyclerView)findViewById(R.id.alertRecyclerView);
        avi_progress =(AVLoadingIndicatorView)findViewById(R.id.avi_progress);
        noDataTextView=findViewById(R.id.noDataTextView);
        top_fab=findViewById(R.id.top_fab);

        // The connection check only informs the user; the request below still runs, and offline it
        // ends in onFailure with the no-data label.
        if (!InternetConnection.checkConnection(getApplicationContext())){
            String checkInternetConnection=getString(R.string.checkInternetConnection);
            CustomToast.showToastMessage(NotificationAlertActivirty.this,checkInternetConnection);
        }
        // The layout manager is set before the request, so the adapter attached in the callback
        // can lay out rows at once; the scroll button also casts this manager back to
        // LinearLayoutManager.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        alertRecyclerView.setLayoutManager(linearLayoutManager);
        getNotificationReport();
        // scrollToPositionWithOffset(0, 0) places row 0 flush with the top of the list in a single
        // jump, with no animated scroll.
        top_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayoutManager)alertRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

            }
        });
    }
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper so strings in this screen follow the app's
        // chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    private void getNotificationReport() {
        avi_progress.setVisibility(View.VISIBLE);
        // The device's Firebase token is sent alongside the stored user name and hash key.
        Call<NotificationAlert> call = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getAllAppNotification("user_specific_app_alert",userPreference.getData("UserName"),
                userPreference.getData("HashKey"),FirebaseInstanceId.getInstance().getToken());
        call.enqueue(new Callback<NotificationAlert>() {
            @Override
            public void onResponse(Call<NotificationAlert> call, Response<NotificationAlert> response) {
                // An empty body, which includes every non-2xx reply, goes through onFailure, so it
                // shows the no-data label and, not being a timeout, no toast.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                avi_progress.setVisibility(View.GONE);
                // A result of 0 means success: a fresh list is built on each load, so old rows
                // never pile up. Any other result shows the label and the server's message.
                if (response.body().getResult()==0){
                    noDataTextView.setVisibility(View.GONE);
                    notificationAlertList=new ArrayList<>();
                    notificationAlertList.addAll(response.body().getData());
                    notificationAdapter=new NotificationAdapter(getApplicationContext(),notificationAlertList);
                    alertRecyclerView.setAdapter(notificationAdapter);
                }else {
                    noDataTextView.setVisibility(View.VISIBLE);
                    CustomToast.showToastMessage(NotificationAlertActivirty.this,response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<NotificationAlert> call, Throwable t) {
                if (t instanceof SocketTimeoutException) {
                    String internetSlowString = getString(R.string.internet_slow);
                    CustomToast.showToastMessage(NotificationAlertActivirty.this,internetSlowString);
                }

                // Set for any failure, timeout or not, so a failed load always ends with the label
                // visible.
                noDataTextView.setVisibility(View.VISIBLE);
                avi_progress.setVisibility(View.GONE);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen, and then the dashboard is started, so back
        // from here always opens DashboardActivity as a new screen.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
    }
}
