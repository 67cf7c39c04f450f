package app.georadius.geoth.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.geoth.common.UserPreference;

/**
 * The launcher: a saved sign-in goes straight to the dashboard, otherwise to the login screen.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = !new UserPreference(this).getData("UserId").equalsIgnoreCase("");
        startActivity(new Intent(getApplicationContext(), signedIn ? DashboardActivity.class : LoginActivity.class));
        finish();
    }
}
