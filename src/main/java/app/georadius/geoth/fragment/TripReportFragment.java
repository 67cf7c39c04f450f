/*
 * Loads today's trips for one vehicle from a remote API and lists them in a RecyclerView.
 * onCreateView binds the views and calls getTodayDate to set the range from midnight to now. It
 * then calls searchtripDataType, which shows a progress indicator, blocks touches and enqueues a
 * Retrofit call. The callbacks either fill a TripDataAdapter or show an empty-state message. The
 * request uses the domain, user name and hash key stored in user preferences.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.adapter.TripDataAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.TripData;
import app.georadius.geoth.dao_class.TripDatumList;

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

public class TripReportFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    /**
     * Vehicle id given to the constructor; sent with the request and passed on to the adapter.
     */
    String selectVehicleDeviceId;
    RecyclerView trip_recyclerView;
    UserPreference userPreference;
    /**
     * Date and time bounds of the request, set by getTodayDate before searchtripDataType reads
     * them.
     */
    String fromDate, toDate, fromTime, toTime;
    AVLoadingIndicatorView avi_progress;
    TextView noTextView;
    List<TripDatumList> tripDataList;
    TripDataAdapter tripDataAdapter;
    /**
     * Sent as the distance parameter; nothing here changes it from an empty string.
     */
    String distance = "";

    public TripReportFragment(String vehicleId) {
        selectVehicleDeviceId=vehicleId;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so the request made in onCreateView can read the domain and credentials.
        userPreference = new UserPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_report, container, false);

        trip_recyclerView = view.findViewById(R.id.trip_recyclerView);
        noTextView = view.findViewById(R.id.noTextView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        trip_recyclerView.setLayoutManager(layoutManager);

        avi_progress = view.findViewById(R.id.avi_progress);

        // Must run before searchtripDataType, which sends these fields; the views used by the
        // callbacks are bound above.
        getTodayDate();
        searchtripDataType();


        return view;

    }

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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * Builds a range from the start of the current day to the current moment in device local time.
     * For example, at 14:05:30 the range is 00:00:00 to 14:05:30, with fromDate and toDate both
     * set to today.
     */
    private void getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromTime = "00:00:00";
        toTime = simpleTimeFormat.format(calendar.getTime());
        fromDate = simpleDateFormat.format(calendar.getTime());
        toDate = simpleDateFormat.format(calendar.getTime());
        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
    }


    private void searchtripDataType() {
        avi_progress.setVisibility(View.VISIBLE);
        // Blocks touches on the whole window while loading. Each callback path below clears the
        // flag again, unless the fragment has left its activity.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // The base URL is taken from the stored "DomainName" value.
        ApiInterface apiService =
                ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        Call<TripData> call = apiService.getTripData("report_trip_json", selectVehicleDeviceId,
                fromDate, toDate, fromTime, toTime,
                distance, userPreference.getData("UserName"), userPreference.getData("HashKey"),
                "1", "1", "1", "1");

        call.enqueue(new Callback<TripData>() {
            @Override
            public void onResponse(Call<TripData> call, Response<TripData> response) {
                // A missing body is routed to onFailure wrapped in an HttpException, so that case
                // shares the failure path's cleanup.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                // Skips all UI work once the fragment is detached, since getActivity() and
                // getString need a host.
                if (!isAdded()) return;
                avi_progress.setVisibility(View.GONE);
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // A result of 0 marks success; any other value shows the server's message and the
                // empty-state text.
                if (response.body().getResult() == 0) {
                    try {

                        noTextView.setVisibility(View.GONE);

                        // A fresh list is built for each response and handed to a new adapter,
                        // which also gets the vehicle id.
                        tripDataList = new ArrayList<>();
                        tripDataList.addAll(response.body().getData().getTripData());
                        tripDataAdapter = new TripDataAdapter(getActivity(), tripDataList,selectVehicleDeviceId);
                        trip_recyclerView.setAdapter(tripDataAdapter);
                    }catch (Exception e){
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                       noTextView.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(),getString(R.string.noDatatext),Toast.LENGTH_LONG).show();
                    }
                } else {
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                    noTextView.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<TripData> call, Throwable t) {
                if (!isAdded()) return;
                // Only a timeout shows a toast; other failures, including an HTTP error passed
                // from onResponse, just show the empty-state text.
                if (t instanceof SocketTimeoutException) {
                    Toast.makeText(getActivity(), getString(R.string.internet_slow), Toast.LENGTH_LONG).show();
                }
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // Hides the progress indicator and shows the empty-state text for every failure
                // that reaches here while attached.
                avi_progress.setVisibility(View.GONE);
               noTextView.setVisibility(View.VISIBLE);
            }
        });
    }
}
