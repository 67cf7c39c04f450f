/*
 * Checks the three fields, then sends a login call through a client for the typed server address.
 * On success it stores the returned account values and that address in UserPreference, starts the
 * dashboard and finishes. The call is asynchronous: signIn shows the progress indicator and each
 * path of the callback hides it. A rejected login shows the server's message, while any failure,
 * including a response without a body, shows the same generic error toast.
 */
package app.georadius.geoth.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.common.CustomToast;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.dao_class.LoginData;
import app.georadius.geoth.dao_class.LoginDatum;

import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Signs in at the server address the user types and saves the keys that the other screens read
 * (and that logout removes), then opens the dashboard.
 */
public class LoginActivity extends AppCompatActivity {

    EditText serverEditText, userNameEditText, passwordEditText;
    AVLoadingIndicatorView avi_progress;
    UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        // Kept for the callback, which writes the signed-in values through it.
        userPreference = UserPreference.getInstance(getApplicationContext());
        serverEditText = findViewById(R.id.serverEditText);
        userNameEditText = findViewById(R.id.userNameEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        avi_progress = findViewById(R.id.avi_progress);
        Button loginButton = findViewById(R.id.loginButton);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first empty field gets the error and nothing is sent.
                if (serverEditText.getText().toString().trim().equals("")) {
                    serverEditText.setError(getString(R.string.enterServer));
                } else if (userNameEditText.getText().toString().trim().equals("")) {
                    userNameEditText.setError(getString(R.string.enterUserName));
                } else if (passwordEditText.getText().toString().equals("")) {
                    passwordEditText.setError(getString(R.string.enterPassword));
                } else {
                    signIn(serverEditText.getText().toString().trim(), userNameEditText.getText().toString().trim(),
                            passwordEditText.getText().toString());
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * domainName is final because the anonymous callback reads it to save it after success.
     */
    private void signIn(final String domainName, String userName, String password) {
        avi_progress.setVisibility(View.VISIBLE);
        // The typed address is passed straight to getClient2, because nothing is stored in
        // UserPreference until a login succeeds.
        Call<LoginData> call = ApiClient.getClient2(domainName).create(ApiInterface.class).doLogin("login", userName, password);
        call.enqueue(new Callback<LoginData>() {
            @Override
            public void onResponse(Call<LoginData> call, Response<LoginData> response) {
                // A response with no body, such as an error status, is handed to onFailure as an
                // HttpException, so the indicator hides and the generic error shows; the return
                // keeps the code below from reading a null body.
                if (response.body() == null) { onFailure(call, new HttpException(response)); return; }
                avi_progress.setVisibility(View.GONE);
                // Result 0 is success; any other value shows the message the server sent.
                if (response.body().getResult() == 0) {
                    LoginDatum login = response.body().getData();
                    userPreference.saveData("UserId", login.getUserId());
                    userPreference.saveData("HashKey", login.getHashKey());
                    userPreference.saveData("MapDefaultLoc", login.getMapDefaultLoc());
                    // The address saved is the trimmed one the user typed, not one from the
                    // response.
                    userPreference.saveData("DomainName", domainName);
                    userPreference.saveData("UserName", login.getUserName());
                    userPreference.saveData("UserNo", login.getUserNo());
                    userPreference.saveData("UserTypeId", login.getUserTypeId());
                    userPreference.saveData("GroupId", login.getGroupId());
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    // Finishing removes the login screen, so Back from the dashboard does not
                    // return here.
                    finish();
                } else {
                    CustomToast.showToastMessage(LoginActivity.this, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginData> call, Throwable t) {
                avi_progress.setVisibility(View.GONE);
                CustomToast.showToastMessage(LoginActivity.this, getString(R.string.errorText));
            }
        });
    }
}
