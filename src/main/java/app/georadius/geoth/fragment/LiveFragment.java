/*
 * Shows a live list of tracked vehicles in a RecyclerView, fetched from a tracking API whose
 * client is built from the stored domain name and whose request carries the stored user name and
 * hash key. getLiveData sends the request, and its callback fills the counter TextViews passed to
 * the constructor. It then filters vehicles by deviceStatus and either builds the adapter or swaps
 * its list. A background worker, started in onResume and again when a search is cleared, posts a
 * reload to the main thread every interval milliseconds while activeThread holds and its number is
 * current. The activity's tabs and filters stay unclickable until each load finishes.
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
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.adapter.LiveDataAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.callBack.OnPageRefreshListener;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.InternetConnection;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.LiveData;
import app.georadius.geoth.dao_class.Vehicle;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LiveFragment extends Fragment implements SearchView.OnQueryTextListener {

    private OnFragmentInteractionListener mListener;
    AVLoadingIndicatorView avi_progress;
    RecyclerView trackRecyclerView;
    LiveDataAdapter liveDataAdapter;
    List<Vehicle> liveDataList;
    List<Vehicle> liveDataListAllData;
    UserPreference userPreference;
    TextView emptyTextView;
    SearchView searchView;
    /**
     * Bound to the looper of the thread that constructs the fragment; the worker posts reloads
     * through it so that views are only touched on that thread.
     */
    Handler mHandler = new Handler();
    /**
     * Milliseconds the worker sleeps between reloads.
     */
    int interval = 15000; // 15 seconds
    /**
     * activeThread gates the refresh worker; the other four flags are sent with every request and
     * are never changed here, so the server returns all categories and filtering happens locally.
     */
    Boolean activeThread = true, isMoving = true, isIdle = true, isStooped = true, noData = true;
    /**
     * 5 keeps every vehicle; any other value is compared to each vehicle's getDeviceStatus. The
     * constructor and the status listener overwrite this default.
     */
    Integer deviceStatus = 5;
    /**
     * True while the search card is hidden, so the next fab tap shows it.
     */
    Boolean searchCard = true;
    CardView search_cardView;
    /**
     * Counts worker-triggered reloads; once above zero and an adapter exists, a response updates
     * that adapter instead of replacing it. Errors reset it to 0.
     */
    int count = 0;
    // Numbers the refresh threads; only the newest one keeps refreshing.
    int refreshThreadNo = 0;
    TextView movingTextView, idleTextView, stoppedTextView, noDataTextView, allDataTextView;
    RelativeLayout mapRLayout, liveRLayout, dashboardRLayout, movingLayout, idleLayout, stoppedLayout, noDataLayout, allDataLayout;


    /**
     * The views and layouts belong to the hosting activity and are only referenced here. status
     * goes through Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public LiveFragment(TextView movingTextView, TextView idleTextView, TextView stoppedTextView, TextView noDataTextView, TextView allDataTextView, String status,
                        RelativeLayout dashboardRLayout, RelativeLayout liveRLayout, RelativeLayout mapRLayout,
                        RelativeLayout movingLayout, RelativeLayout idleLayout, RelativeLayout stoppedLayout, RelativeLayout noDataLayout, RelativeLayout allDataLayout) {
        this.movingTextView = movingTextView;
        this.idleTextView = idleTextView;
        this.stoppedTextView = stoppedTextView;
        this.noDataTextView = noDataTextView;
        this.allDataTextView = allDataTextView;
        this.deviceStatus = Integer.parseInt(status);
        this.mapRLayout = mapRLayout;
        this.liveRLayout = liveRLayout;
        this.dashboardRLayout = dashboardRLayout;
        this.movingLayout = movingLayout;
        this.idleLayout = idleLayout;
        this.stoppedLayout = stoppedLayout;
        this.noDataLayout = noDataLayout;
        this.allDataLayout = allDataLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any getLiveData call, which reads UserId, DomainName, UserName and
        // HashKey from it.
        userPreference = UserPreference.getInstance(getActivity());
        if (!InternetConnection.checkConnection(getActivity()))
            CustomToast.showToastMessageSecond(getActivity(), getString(R.string.checkInternetConnection));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_live, container, false);

        trackRecyclerView = view.findViewById(R.id.live_recyclerView);

        avi_progress = view.findViewById(R.id.avi_progress);
        emptyTextView = view.findViewById(R.id.emptyTextView);
        searchView = view.findViewById(R.id.searchView);
        search_cardView = view.findViewById(R.id.search_cardView);
        searchView.setOnQueryTextListener(this);

        // These stay unclickable until a getLiveData callback makes them clickable again.
        dashboardRLayout.setClickable(false);
        liveRLayout.setClickable(false);
        mapRLayout.setClickable(false);
        movingLayout.setClickable(false);
        idleLayout.setClickable(false);
        stoppedLayout.setClickable(false);
        noDataLayout.setClickable(false);
        allDataLayout.setClickable(false);

        ((DashboardActivity) getActivity()).setFragmentRefreshListener(new OnPageRefreshListener() {
            @Override
            public void onVehicalStatus(String status) {
                deviceStatus = Integer.parseInt(status);
                getLiveData(); // reload with the new status filter
            }

            @Override
            public void onNotificationStatus(String notificationStatus, int position, String appId, String alertType) {
            }

            @Override
            public void onEvent() {

            }
        });

        view.findViewById(R.id.search_fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alternates the card between shown and hidden on each tap.
                if (searchCard) {
                    search_cardView.setVisibility(View.VISIBLE);
                    searchCard = false;
                } else {
                    search_cardView.setVisibility(View.GONE);
                    searchCard = true;
                }
            }
        });

        // First load: count is still 0 here, so the callback creates the adapter and layout
        // manager.
        getLiveData();


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The worker stops after its current sleep, and any runnable it has already posted does
        // nothing.
        activeThread = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before starting the worker, otherwise its loop condition would fail on the first
        // check and it would exit at once.
        activeThread = true;
        getLiveData();
        // Starts a worker with a new number. For example, if worker 1 is still sleeping from
        // before a pause, resuming makes refreshThreadNo 2, so worker 1 wakes, sees 1 != 2 and
        // ends.
        getLiveVehicleData();
    }

    @Override
    public void onPause() {
        super.onPause();
        activeThread = false;
    }

    private void getLiveVehicleData() {

        // The number this worker keeps; any later call raises refreshThreadNo past it.
        final int threadNo = ++refreshThreadNo;
        new Thread(new Runnable() {
            public void run() {

                while (activeThread && threadNo == refreshThreadNo) {
                    try {
                        // Sleeps before the first reload, so the first background refresh comes
                        // 15000 ms after the worker starts; onResume's direct getLiveData covers
                        // the immediate load.
                        Thread.sleep(interval);
                        mHandler.post(new Runnable() {
                            public void run() {
                                // This is checked again on the main thread because the fragment
                                // may have paused, a search may have started, or a newer worker
                                // may have taken over while the worker slept.
                                if (activeThread && threadNo == refreshThreadNo) {
                                    count++;
                                    getLiveData(); // get live data in background
                                }
                            }
                        });
                    } catch (Exception ignored) {

                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submitting does nothing extra, because filtering already runs on every text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        if (newText != null) {
            // Filters the adapter's current list by the typed text.
            liveDataAdapter.filter(newText);
            // pause periodic refresh while a search filter is active, and start it again when cleared
            if (newText.equalsIgnoreCase("")) {
                // Clearing the query restarts refreshing with a fresh worker number, so any older
                // worker ends.
                activeThread = true;
                getLiveVehicleData();
            } else
                activeThread = false;
        }
        return false;

    }

    private void getLiveData() {

        // Nothing is requested while no UserId is stored.
        if (!userPreference.getData("UserId").equalsIgnoreCase("")) {

            try {

                avi_progress.setVisibility(View.VISIBLE);

                // A client is created on every call from the stored DomainName.
                ApiInterface mApiInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
                Call<LiveData> liveDataCall = mApiInterface.getTrackingData("json", isStooped, isIdle, isMoving, true, noData, userPreference.getData("UserName"), userPreference.getData("HashKey"));
                liveDataCall.enqueue(new Callback<LiveData>() {
                    @Override
                    public void onResponse(Call<LiveData> call, Response<LiveData> response) {
                        // A null body, as with an unsuccessful HTTP status in Retrofit, is sent to
                        // onFailure wrapped in an HttpException, so it gets the same error
                        // handling.
                        if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                        avi_progress.setVisibility(View.GONE);

                        // A result of 0 is the success case; any other result shows the server's
                        // message.
                        if (response.body().getResult() == 0) {
                            liveDataList = new ArrayList<>();
                            liveDataListAllData = new ArrayList<>();
                            liveDataListAllData.addAll(response.body().getData().getVehicles());
                            // For example, with 10 vehicles of which 3 have status 1, deviceStatus
                            // 1 leaves 3 entries in liveDataList, while deviceStatus 5 copies all
                            // 10 before the loop.
                            if (deviceStatus == 5)
                                liveDataList.addAll(liveDataListAllData); // add all vehicle data here
                            for (int i = 0; i < liveDataListAllData.size(); i++)
                                if (liveDataListAllData.get(i).getDeviceStatus() == deviceStatus)
                                    liveDataList.add(liveDataListAllData.get(i));

                            // The four counters come from the server's totals, not from the
                            // filtered list; the all-vehicles counter is the size of the
                            // unfiltered list.
                            movingTextView.setText("" + response.body().getData().getMovingCount());
                            idleTextView.setText("" + response.body().getData().getIdlingCount());
                            stoppedTextView.setText("" + response.body().getData().getStoppedCount());
                            noDataTextView.setText("" + response.body().getData().getUnreachableCount());
                            allDataTextView.setText("" + liveDataListAllData.size());

                            // A periodic refresh swaps the data in the existing adapter.
                            if (count > 0 && liveDataAdapter != null) {
                                try {
                                    liveDataAdapter.setListData(liveDataList);
                                    liveDataAdapter.notifyDataSetChanged();
                                } catch (UnknownError e) {
                                    Log.e("String", "Value" + e);
                                }
                            } else {
                                // Reached on the first load or after an error reset count; builds
                                // a new layout manager and adapter.
                                trackRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                liveDataAdapter = new LiveDataAdapter(liveDataList, getActivity()); // set live data
                                trackRecyclerView.setAdapter(liveDataAdapter);
                            }
                            // The empty message follows the filtered list, so a filter that
                            // matches nothing shows it even when vehicles exist.
                            if (liveDataList.size() == 0)
                                emptyTextView.setVisibility(View.VISIBLE);
                            else
                                emptyTextView.setVisibility(View.GONE);
                        } else {
                            if (getActivity() != null)
                                CustomToast.showToastMessageSecond(Objects.requireNonNull(getActivity()), response.body().getMessage());
                            emptyTextView.setVisibility(View.VISIBLE);
                            // Makes the next successful response rebuild the adapter.
                            count = 0;
                        }
                        // The live tab itself stays unclickable while the others are enabled.
                        dashboardRLayout.setClickable(true);
                        liveRLayout.setClickable(false);
                        mapRLayout.setClickable(true);
                        movingLayout.setClickable(true);
                        idleLayout.setClickable(true);
                        stoppedLayout.setClickable(true);
                        noDataLayout.setClickable(true);
                        allDataLayout.setClickable(true);
                    }


                    @Override
                    public void onFailure(Call<LiveData> call, Throwable t) {
                        // A timeout gets an extra slow-connection toast before the general error
                        // toast below.
                        if (t instanceof SocketTimeoutException) {
                            if (getActivity() != null)
                                CustomToast.showToastMessageSecond(getActivity(), getString(R.string.internet_slow));
                        }
                        // As in the error branch of onResponse, the next success rebuilds the
                        // adapter.
                        count = 0;
                        avi_progress.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                        if (getActivity() != null)
                            CustomToast.showToastMessageSecond(getActivity(), getString(R.string.errorText));
                        // As after a response, the tabs and filters disabled in onCreateView are
                        // enabled again.
                        dashboardRLayout.setClickable(true);
                        liveRLayout.setClickable(false);
                        mapRLayout.setClickable(true);
                        movingLayout.setClickable(true);
                        idleLayout.setClickable(true);
                        stoppedLayout.setClickable(true);
                        noDataLayout.setClickable(true);
                        allDataLayout.setClickable(true);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are only logged.
                Log.e("Error", "value" + e);
            }
        } else {
            // Without a user, the refresh loop is stopped.
            activeThread = false;
            Thread.interrupted();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
