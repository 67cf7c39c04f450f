/*
 * Shows an edit form for one vehicle, prefilled from the values passed to the constructor, and
 * sends the edited record to the server. onCreateView fills the fields, installs the spinner
 * listener and then calls getVehicalData. That call loads the vehicle type list into vehicalType
 * and the display list vehicalStringType, which holds a placeholder at position 0, and preselects
 * the type matching vehicleTypeId. The spinner listener turns each selection into vehicalName and
 * vehicalId. The submit button's updateVehicalData reads those two fields and sends the edit.
 * Touch input on the activity window is blocked while each request is in flight.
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
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.adapter.AllVehicleAdapter;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.UpdateVehical;
import app.georadius.geoth.dao_class.Vehical;
import app.georadius.geoth.dao_class.VehicalType;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UpdateVehicleFragment extends Fragment {

    /**
     * Type records as received from the server; the record at index k is shown at spinner position
     * k+1.
     */
    List<Vehical> vehicalType;
    /**
     * Spinner labels: the placeholder string at index 0, then one name per entry of vehicalType in
     * the same order.
     */
    List<String> vehicalStringType;
    /**
     * Label of the current spinner selection; it stays null until the spinner reports a first
     * selection, and updateVehicalData refuses to send until then.
     */
    String vehicalName;
    /**
     * Type id of the current selection, sent as the vehicle type in the update request; empty
     * while the placeholder is chosen.
     */
    String vehicalId;
    EditText registrationNoEditText;
    EditText deviceTagEditText;
    EditText voiceNoEditText;
    EditText deviceSerialEditText;
    Spinner vehicleTypeSpinner;
    Button submitButton;
    private OnFragmentInteractionListener mListener;
    AllVehicleAdapter allVehicalAdapter;
    String fromDate;
    String toDate;
    String fromTime;
    String toTime;
    /**
     * Values of the record being edited. deviceId and deviceSerial are sent back unchanged in the
     * update request, while voiceNo is only displayed.
     */
    String deviceId;
    String voiceNo;
    String deviceSerial;
    String deviceTag;
    String registrationNo;
    Context applicationContext;
    String vehicleTypeId;
    /**
     * Keeps the record being edited. The form is filled from these values in onCreateView, and
     * vehicleTypeId picks the initial spinner entry once the type list arrives.
     */
    public UpdateVehicleFragment(String deviceId, String voiceNo, String deviceSerial, String deviceTag, String registrationNo, Context applicationContext, String vehicleTypeId) {
        this.deviceId = deviceId;
        this.voiceNo = voiceNo;
        this.deviceSerial = deviceSerial;
        this.deviceTag = deviceTag;
        this.registrationNo = registrationNo;
        this.applicationContext = applicationContext;
        this.vehicleTypeId = vehicleTypeId;
    }
    UserPreference userPreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so the stored domain name, user name and hash key are available when
        // onCreateView starts the first request.
        userPreference = new UserPreference(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moniter, container, false);

        vehicleTypeSpinner = (Spinner) view.findViewById(R.id.vehicleTypeSpinner);
        registrationNoEditText = (EditText) view.findViewById(R.id.registrationNoEditText);
        deviceSerialEditText = (EditText) view.findViewById(R.id.deviceSerialEditText);
        deviceTagEditText = (EditText) view.findViewById(R.id.deviceTagEditText);
        voiceNoEditText = (EditText) view.findViewById(R.id.voiceNoEditText);
        submitButton = (Button) view.findViewById(R.id.submitButton);
        // Serial and voice number are shown but cannot take focus for editing. The update request
        // uses the serial passed to the constructor, not this field's text.
        deviceSerialEditText.setFocusable(false);
        voiceNoEditText.setFocusable(false);

        registrationNoEditText.setText(registrationNo);
        deviceSerialEditText.setText(deviceSerial);
        deviceTagEditText.setText(deviceTag);
        voiceNoEditText.setText(voiceNo);
        vehicleTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index i is a spinner position, so it indexes the label list directly, including
                // the placeholder at 0.
                vehicalName = vehicalStringType.get(i).toString();

                if (vehicalName.equalsIgnoreCase("Vehicle Type"))
                {
                    vehicalId = "";

                }
                else
                {
                    // spinner position 0 is the placeholder, so vehicle types are offset by one
                    for (int ii = 0; ii < vehicalType.size(); ii++)
                    {
                        // For example, position 3 gives the id of vehicalType.get(2); every pass
                        // of the loop assigns that same value.
                        vehicalId = String.valueOf(vehicalType.get(i-1).getVehicleTypeId());

                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Runs after the listener is installed, so the selection made when the type list arrives
        // also sets vehicalName and vehicalId.
        getVehicalData();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateVehicalData();
            }
        });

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

    private void getVehicalData()
    {
        // Touch input is blocked for the whole request. Both onResponse and onFailure clear the
        // flag again while the fragment is still added.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        ApiInterface apiService =
                ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
        // Asks for the type list with action "display" and the stored credentials. The result is
        // handled asynchronously on the callbacks below.
        Call<VehicalType> call= apiService.getVehicalType("display","1", userPreference.getData("UserName"), userPreference.getData("HashKey"));
        call.enqueue(new Callback<VehicalType>() {


            @Override
            public void onResponse(Call<VehicalType> call, Response<VehicalType> response) {
                // A response without a body is routed to onFailure as an HttpException, so it
                // unblocks touch and shows the general error text.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                // Once the fragment is detached there is no activity whose window could be
                // unblocked or that could host a toast, so the response is dropped.
                if (!isAdded()) return;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                if (response.body().getResult()==0)
                {
                    vehicalType=new ArrayList<>();
                    vehicalStringType=new ArrayList<>();
                    vehicalType.addAll(response.body().getData());

                    // The placeholder is inserted first, which makes every type name sit one
                    // position after its record in vehicalType.
                    vehicalStringType.add(0,getString(R.string.vehicleType));
                    for (int i = 0; i<vehicalType.size(); i++)
                    {
                        vehicalStringType.add(vehicalType.get(i).getVehicleTypeName());

                    }
                    allVehicalAdapter=new AllVehicleAdapter(getActivity(),vehicalStringType);
                    vehicleTypeSpinner.setAdapter(allVehicalAdapter);
                    // The text "null", in any letter case, is treated like a missing id, and both
                    // select the placeholder.
                    if (vehicleTypeId!=null&&!vehicleTypeId.equalsIgnoreCase("null")) {
                        for (int i = 0; i < vehicalType.size(); i++) {
                            if (vehicleTypeId.equalsIgnoreCase(vehicalType.get(i).getVehicleTypeId())) {
                                // Shifted by one for the placeholder: if vehicleTypeId matches
                                // vehicalType.get(2), position 3 is selected. If several records
                                // match, the last match wins.
                                vehicleTypeSpinner.setSelection(i + 1);
                            }
                        }
                    }
                    else {
                        vehicleTypeSpinner.setSelection(0);
                    }
                }
                else
                {
                    // A nonzero result leaves the spinner without an adapter, so no type can be
                    // chosen and submitting keeps showing the select-type prompt.
                    Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<VehicalType> call, Throwable t) {
                if (!isAdded()) return;
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                // A socket timeout is reported as a slow connection; every other failure shows the
                // general error text.
                if (t instanceof SocketTimeoutException)
                {
                    String msg = getString(R.string.internet_slow);
                    Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(getActivity(),getString(R.string.errorText),Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    private void updateVehicalData()
    {
        // The update is refused while the spinner shows the placeholder or no type list has loaded,
        // so a request always carries a chosen type id.
        if (vehicalName == null || vehicalName.equalsIgnoreCase(getString(R.string.vehicleType)))
        {
            Toast.makeText(getActivity(),getString(R.string.pleaseSelectVehicleType),Toast.LENGTH_LONG).show();
        }
        else
        {
            try {
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                ApiInterface apiService =
                        ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);
                // Sends action "vehicleedit" with the unchanged serial and device id, the selected
                // type id, and the registration number and tag as currently typed. The voice
                // number is not sent.
                Call<UpdateVehical> call= apiService.updateVehicalType("vehicleedit","1",deviceSerial,deviceId,vehicalId,registrationNoEditText.getText().toString(),deviceTagEditText.getText().toString(),  userPreference.getData("UserName"), userPreference.getData("HashKey"));
                call.enqueue(new Callback<UpdateVehical>() {


                    @Override
                    public void onResponse(Call<UpdateVehical> call, Response<UpdateVehical> response) {
                        if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                        if (!isAdded()) return;
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        // On result 0 the dashboard is opened and the server's message is shown;
                        // any other result only shows the message and leaves the form open for
                        // another try.
                        if (response.body().getResult()==0)
                        {
                            Intent i = new Intent(getActivity(), DashboardActivity.class);
                            startActivity(i);
                            Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onFailure(Call<UpdateVehical> call, Throwable t) {
                        if (!isAdded()) return;
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        if (t instanceof SocketTimeoutException)
                        {
                            String msg = getString(R.string.internet_slow);
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            Toast.makeText(getActivity(),getString(R.string.errorText),Toast.LENGTH_LONG).show();
                        }


                    }
                });
            }
            catch (Exception e)
            {
                Log.e("Error","is"+e);
            }





        }



    }


}
