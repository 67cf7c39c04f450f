/*
 * Fetches the signed-in user's vehicle status counts and shows them in text views handed in by the
 * host and in a five-bar chart. It then requests today's and this week's distance totals. Every
 * request chain starts in getLiveData, whose successful response fills the counts and chart
 * through setBarData and then calls getLocationData. getNewData runs a background loop that sleeps
 * interwall milliseconds and posts getLiveData back through mHandler. activeThread and
 * pollThreadNo are shared with the lifecycle methods, which stop and restart that loop.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.LoadingDailog;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.LiveLocation;
import app.georadius.geoth.dao_class.LiveLocationDatum;
import app.georadius.geoth.dao_class.LiveTracking;
import app.georadius.geoth.dao_class.Vehicle;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment may implement the
 * {@link DashboadFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class DashboadFragment extends Fragment {

    Handler mHandler = new Handler();
    /**
     * Polling period in milliseconds: 20000 means a refresh every 20 seconds.
     */
    int interwall = 20000;
    TextView movingTextView,idleTextView,stoppedTextView,noDataTextView,allDataTextView;
    ArrayList<BarEntry> deviceDataList;

    List<Vehicle> liveDataList;
    TextView alertCountTextView;
    TextView overSpeedTextView;
    private OnFragmentInteractionListener mListener;
    RelativeLayout dashboardRLayout,liveRLayout,mapRLayout,movingLayout,idleLayout,stoppedLayout,noDataLayout,allDataLayout;
    UserPreference userPreference;
    LoadingDailog loadingDailog;
    AVLoadingIndicatorView avi_progress;
    /**
     * Set in onResume and cleared by onPause, onStop and by either request method when no UserId
     * is stored; the polling loop ends once it reads false.
     */
    Boolean activeThread=true;
    // Numbers the polling threads; only the newest one keeps polling.
    int pollThreadNo=0;
    List<LiveLocationDatum> liveLocationDataList;
    TextView totalTripsTextView;
    Double distance=0.0;
    Double weeklyDistance=0.0;
    TextView distanceTextView,distanceWeeklyTextView;
    ProgressBar progreassBar;
    /**
     * Stays true until the first successful location response, so the spinner appears only during
     * the first load and not on later polls.
     */
    Boolean checkprogress=true;
    BarChart barChart;
    /**
     * Bar labels looked up by each bar's x position, so their order must match the entries built
     * in getLiveData.
     */
    ArrayList<String> deviceStatus;

    /**
     * Always prints two decimals and drops a leading zero: 7.5 gives "7.50" and 0.25 gives ".25".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.00");

    /**
     * The host passes in its own count text views and navigation layouts, so this fragment writes
     * to views outside its own layout and switches their clickability.
     */
    public DashboadFragment(TextView movingTextView, TextView idleTextView, TextView stoppedTextView, TextView noDataTextView, TextView allDataTextView, RelativeLayout dashboardRLayout, RelativeLayout liveRLayout, RelativeLayout mapRLayout, RelativeLayout movingLayout, RelativeLayout idleLayout, RelativeLayout stoppedLayout, RelativeLayout noDataLayout, RelativeLayout allDataLayout) {
        this.movingTextView=movingTextView;
        this.idleTextView=idleTextView;
        this.stoppedTextView=stoppedTextView;
        this.noDataTextView=noDataTextView;
        this.allDataTextView=allDataTextView;
        this.mapRLayout=mapRLayout;
        this.liveRLayout=liveRLayout;
        this.dashboardRLayout=dashboardRLayout;
        this.movingLayout=movingLayout;
        this.idleLayout=idleLayout;
        this.stoppedLayout=stoppedLayout;
        this.noDataLayout=noDataLayout;
        this.allDataLayout=allDataLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLiveData and getLocationData read UserId, UserName, HashKey and DomainName from this
        // preference store.
        userPreference=UserPreference.getInstance(getActivity());
        loadingDailog=new LoadingDailog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_dashboad, container, false);

        alertCountTextView=(TextView) view.findViewById(R.id.alertCountTextView);
        overSpeedTextView=(TextView) view.findViewById(R.id.overSpeedTextView);
        totalTripsTextView=(TextView) view.findViewById(R.id.totalTripsTextView);
        distanceTextView=(TextView) view.findViewById(R.id.distanceTextView);
        distanceWeeklyTextView=(TextView) view.findViewById(R.id.distanceWeeklyTextView);

        avi_progress = (AVLoadingIndicatorView) view.findViewById(R.id.avi_progress);

        // The host layouts stay non-clickable until getLocationData's response handler enables
        // them again.
        dashboardRLayout.setClickable(false);
        liveRLayout.setClickable(false);
        mapRLayout.setClickable(false);
        movingLayout.setClickable(false);
        idleLayout.setClickable(false);
        stoppedLayout.setClickable(false);
        noDataLayout.setClickable(false);
        allDataLayout.setClickable(false);

        barChart=(BarChart) view.findViewById(R.id.barchart);
        deviceStatus=new ArrayList<>();

        // Fetches once at once, then starts the poller, which waits a full interval before its
        // first refresh; onResume also calls both, and the newer poller replaces the older one.
        getLiveData();
        getNewData();

        return view;
    }

    /**
     * Builds one dataset from deviceDataList and gives the colours to bars 0 to 4 in order: green
     * moving, yellow idle, red stopped, dark gray no data, blue total. Any exception is logged and
     * the chart keeps its last data.
     */
    private void setBarData() {
        try {
            addStatus();
            BarDataSet barDataSet=new BarDataSet(deviceDataList,getString(R.string.vehicle_status));
            BarData barData=new BarData(barDataSet);
            barDataSet.setColors(ContextCompat.getColor(getActivity(),R.color.green),
                    ContextCompat.getColor(getActivity(),R.color.yellow),
                    ContextCompat.getColor(getActivity(),R.color.red),
                    ContextCompat.getColor(getActivity(),R.color.dark_gray2),
                    ContextCompat.getColor(getActivity(),R.color.blue));

            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
            barChart.setData(barData);
            barData.setBarWidth(0.7f);
            Description description = barChart.getDescription();
            description.setEnabled(false);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setEnabled(false);
            xAxis.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    // value is the bar's x position, so casting 2f gives index 2, the stopped
                    // label.
                    return deviceStatus.get((int) value);
                }
            });
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getAxisLeft().setDrawGridLines(false);
            barChart.getAxisRight().setDrawGridLines(false);
            // The bars rise over 3000 ms, and this replays on every refresh because setBarData
            // runs for each successful status response.
            barChart.animateY(3000);

        }
        catch (Exception e){
            Log.d("Error","value"+e);
        }

    }
    // Refreshes the live data every interwall milliseconds while activeThread is set
    private void getNewData() {
        // Each call takes a new number. After onCreateView starts thread 1 and onResume starts
        // thread 2, thread 1 sees 1 != 2 at its next check and exits.
        final int threadNo=++pollThreadNo;
        new Thread(new Runnable() {
            public void run() {

                while (activeThread && threadNo==pollThreadNo) {
                    try {
                        Thread.sleep(interwall);
                        // The fetch is posted to mHandler because getLiveData changes views, and a
                        // Handler built with no arguments runs work on the looper of the thread
                        // that created it.
                        mHandler.post(new Runnable() {
                            public void run() {
                                // This check runs again because onPause or onStop may have cleared
                                // the flag, or a newer thread taken over, while the thread slept.
                                if (activeThread && threadNo==pollThreadNo) {
                                    getLiveData();
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }
    /**
     * Forwards the uri only when a listener has been set; onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onStop() {
        super.onStop();
        // The poll loop exits at its next check; onResume sets the flag again and starts a fresh
        // poller.
        activeThread=false;
    }
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Sends a "track" request to the base URL chosen by the stored DomainName, using the stored
     * user name and hash key. Without a stored UserId it sends nothing and stops polling instead.
     */
    private void getLiveData() {
        if (checkprogress){
            avi_progress.setVisibility(View.VISIBLE);
        }else {
            avi_progress.setVisibility(View.GONE);
        }
        if (!userPreference.getData("UserId").equalsIgnoreCase("")){
            try {
                ApiInterface apiInterface= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
                JsonObject jsonObject=new JsonObject();
                jsonObject.addProperty("action","track");
                jsonObject.addProperty("user_name",userPreference.getData("UserName"));
                jsonObject.addProperty("hash_key",userPreference.getData("HashKey"));
                Call<LiveTracking> liveTrackingCall=apiInterface.liveTrackingData(jsonObject);
                liveTrackingCall.enqueue(new Callback<LiveTracking>() {
                    @Override
                    public void onResponse(Call<LiveTracking> call, Response<LiveTracking> response) {
                        // A response with no body, as Retrofit gives for a non-2xx status, goes to
                        // onFailure so the spinner is still hidden.
                        if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                        avi_progress.setVisibility(View.GONE);
                        // A result of 0 means success; any other value shows the server's message
                        // as a toast.
                        if (response.body().getResult()==0){
                            response.body().getData().getUserStatus();
                            movingTextView.setText(String.valueOf(response.body().getData().getMovingCount()));
                            idleTextView.setText(String.valueOf(response.body().getData().getIdlingCount()));
                            stoppedTextView.setText(String.valueOf(response.body().getData().getStoppedCount()));
                            noDataTextView.setText(String.valueOf(response.body().getData().getUnreachableCount()));
                            allDataTextView.setText(String.valueOf(response.body().getData().getTotal()));
                            alertCountTextView.setText(String.valueOf(response.body().getData().getAlert()));
                            // Rebuilt on each response with x positions 0 to 4. For example,
                            // moving 3, idle 1, stopped 2, no data 0 and total 6 give bars of
                            // heights 3, 1, 2, 0 and 6.
                            deviceDataList=new ArrayList<>();
                            deviceDataList.add(new BarEntry(0f,response.body().getData().getMovingCount()));
                            deviceDataList.add(new BarEntry(1f,response.body().getData().getIdlingCount()));
                            deviceDataList.add(new BarEntry(2f,response.body().getData().getStoppedCount()));
                            deviceDataList.add(new BarEntry(3f,response.body().getData().getUnreachableCount()));
                            deviceDataList.add(new BarEntry(4f,response.body().getData().getTotal()));
                            setBarData();
                            // The distance request is chained here, so it runs only after a
                            // successful status response.
                            getLocationData();
                        }else {
                            CustomToast.showToastMessageSecond(getActivity(),response.body().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveTracking> call, Throwable t) {
                        avi_progress.setVisibility(View.GONE);
                    }
                });
            }catch (Exception e){
                Log.d("Error","find"+e);
            }
        }else {
            // No stored UserId ends the polling loop.
            activeThread=false;
            Thread.interrupted();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing ends polling the same way onStop does, so the loop runs only while the fragment
        // is resumed.
        activeThread=false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag must be set before getNewData, because the new thread's loop exits at once if
        // it reads false.
        activeThread=true;
        getLiveData();
        getNewData();
    }
    /**
     * Appends the five labels in the same order as the bar entries and colours.
     */
    public void addStatus(){
        deviceStatus.add(getString(R.string.moving));
        deviceStatus.add(getString(R.string.idle));
        deviceStatus.add(getString(R.string.stopped));
        deviceStatus.add(getString(R.string.dataNotText));
        deviceStatus.add(getString(R.string.allText));
    }
    /**
     * Sends an "extra" request with the same credentials. On success it shows the distance totals,
     * clears checkprogress and enables the host navigation layouts.
     */
    private void getLocationData() {
        if (!userPreference.getData("UserId").equalsIgnoreCase("")){
            if (checkprogress){
                avi_progress.setVisibility(View.VISIBLE);
            }else {
                avi_progress.setVisibility(View.GONE);
            }
            ApiInterface apiInterface= ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("action","extra");
            jsonObject.addProperty("user_name",userPreference.getData("UserName"));
            jsonObject.addProperty("hash_key",userPreference.getData("HashKey"));
            Call<LiveLocation> liveLocationCall=apiInterface.liveLocationData(jsonObject);
            liveLocationCall.enqueue(new Callback<LiveLocation>() {
                @Override
                public void onResponse(Call<LiveLocation> call, Response<LiveLocation> response) {
                    avi_progress.setVisibility(View.GONE);
                    try {
                        if (response.body().getResult()==0){
                            liveLocationDataList=new ArrayList<>();
                            liveLocationDataList.addAll(response.body().getData().getVehicleData());
                            // Both distance texts are written only when today's total is present;
                            // each gets the kmText suffix.
                            if (response.body().getData().getTotalTodayDistance() != null) {
                                distanceTextView.setText(decimalFormat.format(response.body().getData().getTotalTodayDistance())+getActivity().getString(R.string.kmText) );
                                distanceWeeklyTextView.setText(decimalFormat.format( response.body().getData().getTotalWeekDistance())+getActivity().getString(R.string.kmText));
                            }

                            // From now on, getLiveData and this method hide the spinner instead of
                            // showing it on each poll.
                            checkprogress=false;
                            distance=0.0;
                            weeklyDistance=0.0;
                        }else {
                            if (getActivity()!=null){
                                CustomToast.showToastMessageSecond(Objects.requireNonNull(getActivity()),response.body().getMessage());
                            }
                        }
                        // This runs for any parsed result code, not only success. A null body
                        // throws inside the try, is logged, and leaves the layouts non-clickable.
                        // dashboardRLayout is kept non-clickable while the others are enabled.
                        dashboardRLayout.setClickable(false);
                        liveRLayout.setClickable(true);
                        mapRLayout.setClickable(true);
                        movingLayout.setClickable(true);
                        idleLayout.setClickable(true);
                        stoppedLayout.setClickable(true);
                        noDataLayout.setClickable(true);
                        allDataLayout.setClickable(true);

                    }catch (Exception e){
                        Log.e("Error","Value"+e);
                    }

                }

                @Override
                public void onFailure(Call<LiveLocation> call, Throwable t) {
                    // A timeout shows its own toast, and the generic toast below then follows it,
                    // so a timeout produces two messages.
                    if (t instanceof SocketTimeoutException){
                        if (getActivity()!=null)
                            CustomToast.showToastMessageSecond(getActivity(),"Socket Time out. Please try again.");

                    }
                    avi_progress.setVisibility(View.GONE);
                    if (getActivity()!=null)
                        Toast.makeText(getActivity(), "something went wrong", Toast.LENGTH_LONG).show();
                }
            });


        }else {
            // As in getLiveData, a missing UserId stops the polling loop.
            activeThread=false;
            Thread.interrupted();
        }
    }

}
