/*
 * Lists today's alert records for one device in a RecyclerView, fetched from the server when the
 * view is created. The constructor stores the host activity and device id. onCreateView sets up
 * the lists and the list view, then getTodayDate fills the date and time window that
 * searchAlertType sends. searchAlertType blocks touch on the whole window while the request runs
 * and clears that flag in both callbacks; on a result of 0 it replaces the adapter, and otherwise
 * it shows the no-data text. getAlertType and the selection dialog build a comma-separated string
 * of alert type ids in alertTypeId from alertDataList, whose selection flags the dialog's buttons
 * and select-all box change in place.
 */
package app.georadius.geoth.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.GoogleMapDetailsActivity;
import app.georadius.geoth.adapter.AlertMutiselectAdapter;
import app.georadius.geoth.adapter.AlertSearchAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.AlertData;
import app.georadius.geoth.dao_class.AlertDatum;
import app.georadius.geoth.dao_class.AlertTypeData;
import app.georadius.geoth.dao_class.ReturnJson;
import app.georadius.geoth.dao_class.SearchAlertData;

import com.wang.avi.AVLoadingIndicatorView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AlertNotificationFragment extends Fragment {

    TextView noTextView, alertTypeTextView;
    RecyclerView alertDataRecyclerView, selectAlertRecyclerView;
    AlertMutiselectAdapter alertMutiselectAdapter;
    AlertSearchAdapter alertSearchAdapter;
    GoogleMapDetailsActivity context;
    UserPreference userPreference;
    AVLoadingIndicatorView avi_progress;
    List<AlertDatum> searchAlertDataList;
    List<AlertData> alertDataList;
    List<ReturnJson> returnJsonList;
    CheckBox selectAllAlertCheckbox;
    /**
     * Number of types picked in the dialog; it is reset to 0 on each OK press.
     */
    int alertCount = 0;
    String selectVehicleDeviceId;
    /**
     * Dates use the form yyyy-MM-dd and times HH:mm:ss, both set by getTodayDate. alertTypeId
     * starts empty and grows by appending each id followed by a comma; only the OK button trims
     * its last character.
     */
    String fromDate, toDate, alertTypeId = "", fromTime, toTime;

    /**
     * Takes the host activity and the device whose alerts are listed; the device id goes unchanged
     * into the search request.
     */
    public AlertNotificationFragment(GoogleMapDetailsActivity context, String deviceId) {
        this.context = context;
        this.selectVehicleDeviceId = deviceId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so the domain and credentials can be read once onCreateView starts the
        // search.
        userPreference = new UserPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        // Fresh lists are made on each view creation, so a recreated view does not carry over old
        // rows.
        searchAlertDataList = new ArrayList<>();
        alertDataList = new ArrayList<>();
        returnJsonList = new ArrayList<>();

        alertTypeTextView = view.findViewById(R.id.alertTypeTextView);

        avi_progress = view.findViewById(R.id.avi_progress);

        noTextView = view.findViewById(R.id.noTextView);

        alertDataRecyclerView = view.findViewById(R.id.alertDataRecyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        alertDataRecyclerView.setLayoutManager(linearLayoutManager);

        // The window must be set first, because searchAlertType reads fromDate, toDate, fromTime
        // and toTime when it builds the call.
        getTodayDate();
        searchAlertType();

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Dialog to select alert types
     */
    private void dialogSelectAlertType(View view) {

        // The content frame found in the given view serves only as the inflation parent. Because
        // attachToRoot is false, the dialog view takes layout parameters from it but is not added
        // to it.
        ViewGroup viewGroup = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.alert_type_select_layout, viewGroup, false);

        selectAlertRecyclerView = dialogView.findViewById(R.id.selectVehicleRecyclerView);
        Button cancelButton = dialogView.findViewById(R.id.cancel_button);
        Button okButton = dialogView.findViewById(R.id.ok_button);
        selectAllAlertCheckbox = dialogView.findViewById(R.id.selectAllVehicleCheckbox);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        selectAlertRecyclerView.setLayoutManager(linearLayoutManager);
        selectAlertRecyclerView.setAdapter(alertMutiselectAdapter);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the selection flag of every alert type, so the choices made in
                // this dialog are discarded.
                for (int n = 0; n < alertDataList.size(); n++) {
                    alertDataList.get(n).setSelectVehicle(false);
                }
                alertDialog.dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each selected type appends its id and a comma. For example, picking types 3 and
                // 7 with alertTypeId empty gives "3,7," and alertCount 2.
                alertCount = 0;
                for (int n = 0; n < alertDataList.size(); n++) {
                    if (alertDataList.get(n).getSelectVehicle()) {
                        alertTypeId = alertTypeId + alertDataList.get(n).getAlertTypeId() + ",";
                        alertCount++;
                    }
                }

                // Drops the trailing comma left by the loop, turning "3,7," into "3,7".
                alertTypeId = alertTypeId.substring(0, alertTypeId.length() - 1);

                alertTypeTextView.setText(alertCount + 2131755333);
                alertDialog.dismiss();
            }
        });

        selectAllAlertCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checking the box marks every alert type as selected. The adapter is refreshed
                // inside the loop, once per entry.
                if (selectAllAlertCheckbox.isChecked()) {
                    for (int n = 0; n < alertDataList.size(); n++) {
                        alertDataList.get(n).setSelectVehicle(true);
                        alertMutiselectAdapter.notifyDataSetChanged();
                    }
                } else {
                    for (int n = 0; n < returnJsonList.size(); n++) {
                        alertDataList.get(n).setSelectVehicle(false);
                        alertMutiselectAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * get alert type display
     */
    private void getAlertType() {

        // Uses the same domain and credentials as the search; "display" and "1" are sent as they
        // stand.
        ApiInterface retrofitInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

        Call<AlertTypeData> alertTypeCall = retrofitInterface.getAlertType("display", "1", userPreference.getData("UserName"), userPreference.getData("HashKey"));

        alertTypeCall.enqueue(new Callback<AlertTypeData>() {
            @Override
            public void onResponse(Call<AlertTypeData> call, Response<AlertTypeData> response) {
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                // On result 0 the list of types is replaced, every type id is appended to
                // alertTypeId with a trailing comma, and then the search runs again.
                if (response.body().getResult() == 0) {

                    alertDataList = new ArrayList<>();
                    alertDataList.addAll(response.body().getData());

                    for (int n = 0; n < alertDataList.size(); n++) {
                        alertTypeId = alertTypeId + alertDataList.get(n).getAlertTypeId() + ",";
                    }

                    searchAlertType();

                } else {
                    Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<AlertTypeData> call, Throwable t) {

            }
        });
    }

    /**
     * get alert  notification  data
     */
    private void searchAlertType() {

        try {

            // The indicator and the touch block are switched on before the call is queued, and the
            // callbacks undo both.
            avi_progress.setVisibility(View.VISIBLE);

            // FLAG_NOT_TOUCHABLE stops the whole window from receiving touches, so nothing else
            // can be tapped while this request is pending.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            ApiInterface retrofitInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

            // Sends the device id, the date and time window, an empty string, and the stored user
            // name and hash key.
            Call<SearchAlertData> searchAlertCall = retrofitInterface.searchAlertTypeDta(
                    "report_alert_json", selectVehicleDeviceId, fromDate, toDate, fromTime, toTime, "",
                    userPreference.getData("UserName"), userPreference.getData("HashKey"));

            searchAlertCall.enqueue(new Callback<SearchAlertData>() {
                @Override
                public void onResponse(Call<SearchAlertData> call, Response<SearchAlertData> response) {
                    // An empty body is handed to onFailure with an HttpException, which restores
                    // touch and shows the no-data text.
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                    avi_progress.setVisibility(View.GONE);

                    try {

                        // Touch is restored before the result code is read, so it comes back
                        // whatever the server answered.
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

                        if (response.body().getResult() == 0) {

                            noTextView.setVisibility(View.GONE);
                            alertDataRecyclerView.setVisibility(View.VISIBLE);

                            // A new list and a new adapter are built on each successful reply, so
                            // the previous rows are replaced rather than extended.
                            searchAlertDataList = new ArrayList<>();
                            searchAlertDataList.addAll(response.body().getData().getAlertData());
                            alertSearchAdapter = new AlertSearchAdapter(getActivity(), searchAlertDataList);
                            alertDataRecyclerView.setAdapter(alertSearchAdapter);

                        } else {
                            noTextView.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Any exception raised while handling the reply is logged rather than
                        // thrown.
                        Log.e("Error", "value" + e);
                    }
                }

                @Override
                public void onFailure(Call<SearchAlertData> call, Throwable t) {

                    // On failure, touch is restored, the "no data" text is shown and the general
                    // error message is given.
                    if (getActivity() != null) {
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        Toast.makeText(getActivity(), getString(R.string.errorText), Toast.LENGTH_LONG).show();
                    }
                    // These view updates run even when the fragment is no longer attached to an
                    // activity.
                    noTextView.setVisibility(View.VISIBLE);
                    avi_progress.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            // Exceptions raised while setting up or queueing the call are logged rather than
            // thrown.
            Log.e("value", "error" + e);
        }
    }

    /*
     * get today date time
     */
    private void getTodayDate() {

        // A single Calendar reading feeds all four values, so the window runs from midnight today
        // up to now. For example, at 14:05:30 the times are 00:00:00 and 14:05:30, and both dates
        // are today's date in the form yyyy-MM-dd.
        Calendar calendar = Calendar.getInstance();
        // HH gives a 24-hour clock, so an afternoon time compares correctly against 00:00:00.
        SimpleDateFormat simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        fromTime = "00:00:00";
        toTime = simpleTimeFormat.format(calendar.getTime());
        fromDate = simpleDateFormat.format(calendar.getTime());
        toDate = simpleDateFormat.format(calendar.getTime());

        Log.d("Select", "time" + fromDate + fromTime + "//" + toDate + toTime);
    }

}
