/*
 * Lets the user pick one of their vehicles and change its vehicle type, registration number and
 * device tag. On view creation it fetches the vehicle list from the server, and only after that
 * succeeds does it fetch the vehicle types. Both lists fill spinners whose entry 0 is a
 * placeholder, so spinner position p maps to index p-1 of the matching data list. Choosing a
 * vehicle fills the form and the shared fields deviceSerial, deviceId and vehicleTypeId, and
 * choosing a type updates vehicleName and vehicleTypeId. The submit button sends those fields plus
 * the edited texts, then opens the dashboard on success.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.adapter.VehicleAdapter;
import app.georadius.geoth.adapter.VehicleTypeAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.Datum;
import app.georadius.geoth.dao_class.ReturnJson;
import app.georadius.geoth.dao_class.UpdateVehical;
import app.georadius.geoth.dao_class.VehicalTypeData;
import app.georadius.geoth.dao_class.VehicleListData;

import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class VehicleFragment extends Fragment {
    Spinner selectVehicleSpinner;
    VehicleAdapter vehicleAdapter;
    EditText registrationNoEditText, deviceSerialEditText, deviceTagEditText, voiceNoEditText;
    Button submitButton;
    UserPreference userPreference;
    AVLoadingIndicatorView avi_progress;
    /**
     * Vehicle spinner entries: a placeholder at index 0, then the registration numbers of
     * returnJsonList in the same order.
     */
    List<String> VehicleRegistrationNoList;
    /**
     * First holds the registration number just chosen, then is overwritten with the chosen type
     * name or the placeholder text; updateVehicleData refuses to submit while it equals "Vehicle
     * Type".
     */
    String vehicleName;
    Spinner deviceTypeSpinner, vehicleTypeSpinner;
    LinearLayout vehicleLayout;
    /**
     * Vehicles from the last successful search_json response; index i matches vehicle spinner
     * position i+1.
     */
    List<ReturnJson> returnJsonList;
    String deviceSerial, deviceId, vehicleTypeId;
    VehicleTypeAdapter vehicleTypeAdapter;
    /**
     * Null until the vehicle type request succeeds; the vehicle spinner listener checks for that
     * before matching types.
     */
    List<Datum> vehicalTypeData;
    /**
     * Type spinner entries: a placeholder at index 0, then the type names in vehicalTypeData
     * order.
     */
    List<String> vehicalTypeDataList;

    private OnFragmentInteractionListener mListener;

    public VehicleFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance; its DomainName, UserName and HashKey are read for each
        // request.
        userPreference = new UserPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_vehicle, container, false);
        selectVehicleSpinner = (Spinner) view.findViewById(R.id.selectVehicleSpinner);
        deviceTypeSpinner = (Spinner) view.findViewById(R.id.deviceTypeSpinner);
        vehicleTypeSpinner = (Spinner) view.findViewById(R.id.vehicleTypeSpinner);
        avi_progress = view.findViewById(R.id.avi_progress);
        registrationNoEditText = view.findViewById(R.id.registrationNoEditText);
        deviceSerialEditText = view.findViewById(R.id.deviceSerialEditText);
        deviceTagEditText = view.findViewById(R.id.deviceTagEditText);
        voiceNoEditText = view.findViewById(R.id.voiceNoEditText);
        submitButton = view.findViewById(R.id.submitButton);
        vehicleLayout = view.findViewById(R.id.vehicleLayout);

        // The lists are created fresh for each view, so entries added by an earlier view's loads
        // do not carry over into the new spinners.
        returnJsonList = new ArrayList<>();
        VehicleRegistrationNoList = new ArrayList<>();
        vehicalTypeDataList = new ArrayList<>();


        // The request is queued before the listeners are attached, but Retrofit's callbacks run
        // later on the main thread, so the listeners are in place before any adapter is set.
        getVehicleData();

        // The serial and voice number are shown read-only; only the registration and tag texts are
        // read from the form on submit.
        deviceSerialEditText.setFocusable(false);
        voiceNoEditText.setFocusable(false);

        selectVehicleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                vehicleName = VehicleRegistrationNoList.get(position).toString();
                if (vehicleName.equalsIgnoreCase(getString(R.string.selectVehicle))) {
                    vehicleLayout.setVisibility(View.GONE);
                } else {
                    vehicleLayout.setVisibility(View.VISIBLE);
                    // first spinner entry is the "select vehicle" placeholder
                    int pos = position - 1;
                    // Example: with vehicles A and B the entries are [placeholder, A, B]; picking
                    // B gives position 2, so pos is 1 and returnJsonList.get(1) is B.
                    registrationNoEditText.setText(returnJsonList.get(pos).getRegistrationNo());
                    deviceSerialEditText.setText(returnJsonList.get(pos).getDeviceSerial());
                    deviceSerial = returnJsonList.get(pos).getDeviceSerial();
                    deviceTagEditText.setText(returnJsonList.get(pos).getDeviceTag());
                    voiceNoEditText.setText(returnJsonList.get(pos).getVoiceNo());
                    // deviceId and vehicleTypeId are kept in fields because updateVehicleData
                    // sends these values rather than anything from the form.
                    deviceId = returnJsonList.get(pos).getDeviceId();

                    vehicleTypeId = returnJsonList.get(pos).getVehicleTypeId();

                    // A vehicle without a type resets the type spinner, and vehicleName, to the
                    // placeholder. If the types have not loaded yet, vehicalTypeData is null and
                    // the spinner is left as it is.
                    if (vehicleTypeId != null) {
                        if (vehicalTypeData != null) {
                            // Entry i of vehicalTypeData sits at spinner position i+1 because of
                            // the placeholder; the loop does not stop at a match, so with
                            // duplicate ids the last one wins.
                            for (int i = 0; i < vehicalTypeData.size(); i++) {
                                if (vehicleTypeId.equalsIgnoreCase(vehicalTypeData.get(i).getVehicleTypeId())) {
                                    vehicleTypeSpinner.setSelection(i + 1);
                                }
                            }
                        }
                    } else {
                        vehicleTypeSpinner.setSelection(0);
                        vehicleName = getString(R.string.vehicleType);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the type spinner is handled; any other parent id falls through the switch
                // unchanged.
                switch (parent.getId()) {
                    case R.id.vehicleTypeSpinner:
                        // The placeholder is recognised by its text, compared ignoring case with
                        // the literal "Vehicle Type"; storing that text in vehicleName is what
                        // blocks submission.
                        if (vehicalTypeDataList.get(position).toString().equalsIgnoreCase("Vehicle Type")) {
                            Toast.makeText(getActivity(), "Select any Vehicle type", Toast.LENGTH_LONG).show();
                            vehicleName = vehicalTypeDataList.get(position).toString();
                        } else {
                            // Example: position 3 is the third type, which is vehicalTypeData
                            // index 2.
                            int typeIndex = position - 1;
                            vehicleName = vehicalTypeData.get(typeIndex).getVehicleTypeName();
                            vehicleTypeId = vehicalTypeData.get(typeIndex).getVehicleTypeId();
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVehicleData();
            }
        });


        return view;
    }

    /**
     * Fetches the user's vehicles with the search_json action and fills the vehicle spinner; on
     * success it chains getVehicleType, so types are requested only after vehicles load.
     */
    private void getVehicleData() {
        try {
            avi_progress.setVisibility(View.VISIBLE);
            // FLAG_NOT_TOUCHABLE must be cleared in both onResponse and onFailure (and below when
            // the request can't be built). Otherwise the screen stays unresponsive.
            Objects.requireNonNull(getActivity()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // The base URL comes from the stored DomainName, and UserName and HashKey go with
            // every call.
            ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
            String display = "search_json";
            Call<VehicleListData> vehicleListCall = apiService.getSearchVehicleData(display, userPreference.getData("UserName"), userPreference.getData("HashKey"));
            vehicleListCall.enqueue(new Callback<VehicleListData>() {
                @Override
                public void onResponse(Call<VehicleListData> call, Response<VehicleListData> response) {
                    // A missing body is routed through onFailure so the same cleanup runs;
                    // onFailure makes its own isAdded check.
                    if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                    // Once the fragment is detached, getString and getActivity can no longer be
                    // used safely, so the callback stops here.
                    if (!isAdded()) return;
                    avi_progress.setVisibility(View.GONE);
                    Objects.requireNonNull(getActivity()).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // A result of 0 means success; any other value shows the server's message and
                    // leaves the spinners without adapters.
                    if (response.body().getResult()==0) {
                        returnJsonList = new ArrayList<>();
                        returnJsonList.addAll(response.body().getData().getReturnJson());
                        // The placeholder goes in first so the registration numbers line up with
                        // returnJsonList shifted by one.
                        VehicleRegistrationNoList.add(0,getString(R.string.selectVehicle));
                        for (int i = 0; i < returnJsonList.size(); i++) {
                            VehicleRegistrationNoList.add(returnJsonList.get(i).getRegistrationNo());
                        }
                        vehicleAdapter = new VehicleAdapter(getActivity(), VehicleRegistrationNoList);
                        selectVehicleSpinner.setAdapter(vehicleAdapter);
                        getVehicleType();
                        Log.d("Select", "VehicleData" + VehicleRegistrationNoList);
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(Call<VehicleListData> call, Throwable t) {
                    if (!isAdded()) return;
                    avi_progress.setVisibility(View.GONE);
                    Objects.requireNonNull(getActivity()).getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // Only timeouts produce a message; other failures just hide the progress
                    // indicator and restore touches.
                    if (t instanceof SocketTimeoutException) {
                        String message = getString(R.string.internet_slow);
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            // Reached when the call can't be built or queued; touches are restored here because no
            // callback will run.
            Log.e("Value", "Error" + e);
            avi_progress.setVisibility(View.GONE);
            Objects.requireNonNull(getActivity()).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Sends the vehicleedit action with the stored device serial, device id and vehicle type id,
     * plus the registration and tag texts from the form; the user id is the fixed string "1".
     */
    private void updateVehicleData() {
        avi_progress.setVisibility(View.VISIBLE);
        // Matches when the type spinner listener last stored its placeholder text, meaning no real
        // type is chosen.
        if (vehicleName.equalsIgnoreCase("Vehicle Type")) {
            Toast.makeText(getActivity(), getString(R.string.pleaseSelectVehicleType), Toast.LENGTH_LONG).show();
        } else {
            try {
                ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
                String Action = "vehicleedit";
                String userId = "1";
                Call<UpdateVehical> updateVehicalCall = apiService.updateVehicalType(Action, userId, deviceSerial, deviceId, vehicleTypeId, registrationNoEditText.getText().toString(), deviceTagEditText.getText().toString(), userPreference.getData("UserName"), userPreference.getData("HashKey"));
                // Unlike the vehicle list load, this request does not block window touches, so the
                // form stays usable while it runs.
                updateVehicalCall.enqueue(new Callback<UpdateVehical>() {
                    @Override
                    public void onResponse(Call<UpdateVehical> call, Response<UpdateVehical> response) {
                        if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                        if (!isAdded()) return;
                       avi_progress.setVisibility(View.GONE);
                        // On success the dashboard is started and the server's message is shown;
                        // this fragment itself is not removed here.
                        if (response.body().getResult()==0) {
                          Intent deviceIntent = new Intent(getActivity(), DashboardActivity.class);
                          startActivity(deviceIntent);
                          Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateVehical> call, Throwable t) {
                        if (!isAdded()) return;
                        avi_progress.setVisibility(View.GONE);
                        // Every failure, including a missing body, shows the same generic error
                        // text.
                        Toast.makeText(getActivity(), getString(R.string.errorText), Toast.LENGTH_LONG).show();
                    }
                });
            } catch (Exception ex) {
                Log.e("Error", "is" + ex);
                avi_progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads vehicle types with the display action and version code "1" and fills the type spinner;
     * it is only called from getVehicleData's success path.
     */
    private void getVehicleType() {
        avi_progress.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        String DisplayAct = "display";
        String versionCode = "1";
        Call<VehicalTypeData> vehicalTypeDataCall = apiService.getVehicleType(DisplayAct, versionCode, userPreference.getData("UserName"), userPreference.getData("HashKey"));
        vehicalTypeDataCall.enqueue(new Callback<VehicalTypeData>() {
            @Override
            public void onResponse(Call<VehicalTypeData> call, Response<VehicalTypeData> response) {
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                if (!isAdded()) return;
                avi_progress.setVisibility(View.GONE);
                if (response.body().getResult()==0) {
                    // vehicalTypeData stays null until this point, and the vehicle spinner
                    // listener relies on that to skip type matching.
                    vehicalTypeData = new ArrayList<>();
                    vehicalTypeData.addAll(response.body().getData());
                    // The list is appended to rather than cleared, and it holds a single
                    // placeholder because this runs once per view.
                    vehicalTypeDataList.add(0,getString(R.string.vehicleType));
                    for( int i = 0 ; i < vehicalTypeData.size() ; i++){
                        vehicalTypeDataList.add(vehicalTypeData.get(i).getVehicleTypeName());
                    }
                    vehicleTypeAdapter = new VehicleTypeAdapter(getActivity(), vehicalTypeDataList);
                    Log.d("Select", "VehicleData" + vehicalTypeDataList);
                    vehicleTypeSpinner.setAdapter(vehicleTypeAdapter);
                } else {
                    Toast.makeText(getActivity(), "" + response.body().getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<VehicalTypeData> call, Throwable t) {
                if (!isAdded()) return;
                avi_progress.setVisibility(View.GONE);
                // Shows the throwable's string form, unlike the other requests, which use a
                // resource message or none.
                Toast.makeText(getActivity(), "" + t, Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Forwards the uri only when a listener is set; onDetach resets it to null.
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
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
