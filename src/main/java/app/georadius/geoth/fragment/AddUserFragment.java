/*
 * Shows a form for creating a user, checks its fields in order and sends them to the server
 * through Retrofit. onCreate builds the UserPreference that later supplies the server domain,
 * group id, user name and hash key. onCreateView binds the views and wires the submit button,
 * whose click handler calls submitUserInfo only once every check passes. submitUserInfo shows the
 * progress indicator and queues the request; on a result code of 0 it shows the server message and
 * opens DashboardActivity, and on any other result it only shows the message. An empty response
 * body is routed to the failure handler, so the indicator is hidden on every callback outcome.
 */
package app.georadius.geoth.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.AddNewUser;

import com.mapbox.mapboxsdk.Mapbox;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AddUserFragment extends Fragment {

    /**
     * onButtonPressed calls this listener only when it is non-null, and onDetach sets it back to
     * null.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Each field is read as a plain string on every submit; no value is cached between clicks.
     */
    EditText userEmailEditText, phoneEditText, passwordEditText, passwordConfirmEditText, companyNameEditText, addressEditText;
    UserPreference userPreference;
    Spinner user_type_spinner;
    Button submitButton;
    AVLoadingIndicatorView avi_progress;


    /**
     * The framework needs this no-argument constructor to recreate the fragment.
     */
    public AddUserFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onCreateView wires the button, so submitUserInfo can always read
        // the stored domain and credentials.
        userPreference = new UserPreference(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_user_add, container, false);

        avi_progress = view.findViewById(R.id.avi_progress);

        userEmailEditText = view.findViewById(R.id.userEmailEditText);
        phoneEditText = view.findViewById(R.id.phoneEditText);

        passwordEditText = view.findViewById(R.id.passwordEditText);
        passwordConfirmEditText = view.findViewById(R.id.passwordConfirmEditText);
        companyNameEditText = view.findViewById(R.id.companyNameEditText);
        addressEditText = view.findViewById(R.id.addressEditText);

        user_type_spinner = view.findViewById(R.id.user_type_spinner);

        submitButton = view.findViewById(R.id.submitButton);

        submitButton.setOnClickListener(new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first empty field, so each click
                // shows only one error. A field holding only spaces is not empty and passes.
                if (userEmailEditText.getText().toString().equalsIgnoreCase("")){
                    userEmailEditText.setError("Please enter your email.");
                } else if (phoneEditText.getText().toString().equalsIgnoreCase("")){
                    phoneEditText.setError("Please enter your phone no.");
                } else if (passwordEditText.getText().toString().equalsIgnoreCase("")){
                    passwordEditText.setError("Please enter your password.");
                } else if (passwordConfirmEditText.getText().toString().equalsIgnoreCase("") || !passwordConfirmEditText.getText().toString().equalsIgnoreCase(passwordEditText.getText().toString())){
                    passwordConfirmEditText.setError("Please enter your proper confirm password.");
                } else if (addressEditText.getText().toString().equalsIgnoreCase("")){
                    addressEditText.setError("Please enter your address.");
                } else if (companyNameEditText.getText().toString().equalsIgnoreCase("")){
                    companyNameEditText.setError("Please enter your company Name.");
                } else {
                    submitUserInfo();
                }
            }
        });

        return view;
    }

    private void submitUserInfo(){

        // The indicator is shown before the request is queued, and both callbacks hide it again.
        avi_progress.setVisibility(View.VISIBLE);

        // The client is built from the stored domain name on each submit, so a changed domain
        // takes effect on the next request.
        ApiInterface retrofitInterface = ApiClient.getClient2(userPreference.getData("DomainName")).create(ApiInterface.class);

        // The arguments are positional. The email is sent three times, together with the password,
        // address, company name, stored group id and phone. The literals "91", "0" and "1" are
        // sent as they stand, and the stored user name and hash key go last.
        Call<AddNewUser> addUserCall = retrofitInterface.addNewUser("add",
                userEmailEditText.getText().toString(),
                passwordEditText.getText().toString(),userEmailEditText.getText().toString(),
                userEmailEditText.getText().toString(),
                addressEditText.getText().toString(),
                companyNameEditText.getText().toString(),
                "91",
                userPreference.getData("GroupId"),
                phoneEditText.getText().toString(),
                "0","1",
                userPreference.getData("UserName"),
                userPreference.getData("HashKey"));

        addUserCall.enqueue(new Callback<AddNewUser>() {
            @Override
            public void onResponse(Call<AddNewUser> call, Response<AddNewUser> response) {
                // A reply with no body is handled as a failure by calling onFailure with an
                // HttpException built from the response. That hides the indicator and shows the
                // error toast.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }

                avi_progress.setVisibility(View.GONE);
                // An answer that comes after the form has gone is dropped.
                if (getActivity() == null) return;

                    // A result of 0 means success: the server message is shown and
                    // DashboardActivity is started. Any other result leaves the form as it is and
                    // only shows the message.
                    if (response.body().getResult() == 0) {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(getActivity(),DashboardActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                    }
            }

            @Override
            public void onFailure(Call<AddNewUser> call, Throwable t) {

                avi_progress.setVisibility(View.GONE);
                if (getActivity() == null) return;

                // While the form is open, the generic error toast is always shown on failure. A
                // timeout adds a second toast about a slow connection.
                CustomToast.showToastMessageSecond(getActivity(), getActivity().getString(R.string.errorText));

                // getString needs an attached fragment, which the null check above has just
                // confirmed. The slow-connection toast itself uses the application context from
                // Mapbox.
                if (t instanceof SocketTimeoutException) {
                    String error =  getString(R.string.internet_slow);
                    Toast.makeText(Mapbox.getApplicationContext(), error, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Forwards the uri only when a listener is set.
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
        // Cleared on detach so the fragment keeps no listener reference after it leaves its host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
