/*
 * Shows the moving segments of one vehicle's trips between two dates as a list. onCreate reads the
 * device id and date range from the launching intent, wires the back button and creates an empty
 * list, then calls getMovingTripDetails. That method sends the values, with the stored domain,
 * user name and hash key, to the "trip_moving" endpoint. The asynchronous callback fills the list
 * and attaches a TripMovingAdapter on success, shows the server message otherwise, and hides the
 * spinner in each case. LocaleHelper wraps the screen's context before any resources are read.
 */
package app.georadius.geoth.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.adapter.TripMovingAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.MovingTripData;
import app.georadius.geoth.dao_class.TripMovingDatum;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MovingTripActivity extends AppCompatActivity {

    RecyclerView moving_recyclerView;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;
    List<TripMovingDatum> tripMovingDataList;
    TripMovingAdapter tripMovingAdapter;
    String selectVehicleDeviceId,start_date,end_date;
    TextView headerTextView;
    ImageView back_image_button,filterImageView;
    Locale myLocale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moving_trip);getSupportActionBar().hide();

        userPreference= new UserPreference(getApplicationContext());
        back_image_button=findViewById(R.id.back_image_button);
        filterImageView=findViewById(R.id.filterImageView);filterImageView.setVisibility(View.GONE);
        headerTextView=findViewById(R.id.headerTextView);
        moving_recyclerView =(RecyclerView)findViewById(R.id.moving_recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        moving_recyclerView.setLayoutManager(linearLayoutManager);
        avi_progress=findViewById(R.id.avi_progress);

        headerTextView.setText(R.string.tripDetailsText);
        // These three extras are read once and sent unchanged by getMovingTripDetails, so the
        // launching screen decides the device and the date window.
        selectVehicleDeviceId=getIntent().getStringExtra("deviceId");
        start_date=getIntent().getStringExtra("startDate");
        end_date=getIntent().getStringExtra("endDate");

        back_image_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list must exist before the request starts, because the callback appends to it; it is
        // created once per screen, so a single response fills it.
        tripMovingDataList=new ArrayList<>();
        getMovingTripDetails();

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    private void getMovingTripDetails() {
        Call<MovingTripData> call= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class).getMovingTripData("trip_moving", "json", selectVehicleDeviceId, start_date, end_date,userPreference.getData("UserName"),userPreference.getData("HashKey"));

        call.enqueue(new Callback<MovingTripData>() {
            @Override
            public void onResponse(Call<MovingTripData> call, Response<MovingTripData> response) {
                // An empty body, which includes any non-2xx reply, is passed to onFailure as an
                // HttpException; since that is not a timeout, only the spinner is hidden and no
                // message appears.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                avi_progress.setVisibility(View.GONE);
                // A result of 0 is the success code: the trip rows are appended and a new adapter
                // is attached. Any other value shows the server's message and leaves the list
                // empty.
                if (response.body().getResult()==0){
                    tripMovingDataList.addAll(response.body().getData().getTripMovingData());
                    tripMovingAdapter=new TripMovingAdapter(getApplicationContext(),tripMovingDataList);
                    moving_recyclerView.setAdapter(tripMovingAdapter);
                }else {
                    CustomToast.showToastMessage(MovingTripActivity.this,response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<MovingTripData> call, Throwable t) {
                // Only a socket timeout produces a toast; other errors end with just the spinner
                // hidden.
                if (t instanceof SocketTimeoutException) {
                    String internetSlowString = getString(R.string.internet_slow);
                    Toast.makeText(getApplicationContext(), internetSlowString, Toast.LENGTH_LONG).show();
                }avi_progress.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Sets the given language code as the resources' locale through updateConfiguration; only
     * resources looked up afterwards use it, and text already on screen keeps its language.
     */
    public void setLocale(String lang) {

        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);


    }
}
