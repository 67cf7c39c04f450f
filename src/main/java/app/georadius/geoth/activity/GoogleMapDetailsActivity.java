/*
 * Shows one vehicle's detail tabs in a single container. The six vehicle extras are read once in
 * onCreate into fields, the header shows the registration, and each tab text replaces the
 * container's fragment with a new one built from those fields. The route history tab is shown on
 * opening without a tap.
 */
package app.georadius.geoth.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.common.LocaleHelper;
import app.georadius.geoth.fragment.AlertNotificationFragment;
import app.georadius.geoth.fragment.GooglePolyLineFragment;
import app.georadius.geoth.fragment.TripReportFragment;
import app.georadius.geoth.fragment.UpdateVehicleFragment;

/**
 * One vehicle's details, opened from the live list or the map with the vehicle's extras: route
 * history (shown first), today's alerts, today's trips and the edit form.
 */
public class GoogleMapDetailsActivity extends AppCompatActivity {

    String deviceId, vehicleTypeId, voiceNo, deviceSerial, deviceTag, registrationNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments take their data through their constructors, so the system can't restore
        // them; this screen shows its first tab afresh instead.
        super.onCreate(null);
        setContentView(R.layout.activity_google_map_details);
        getSupportActionBar().hide();

        // getStringExtra gives null for an absent extra, and these values go on unchecked to the
        // header and the fragments.
        deviceId = getIntent().getStringExtra("DeviceId");
        vehicleTypeId = getIntent().getStringExtra("VehicleTypeId");
        voiceNo = getIntent().getStringExtra("VoiceNo");
        deviceSerial = getIntent().getStringExtra("DeviceSerial");
        deviceTag = getIntent().getStringExtra("DeviceTag");
        registrationNo = getIntent().getStringExtra("RegistrationNo");

        ((TextView) findViewById(R.id.headerTextView)).setText(registrationNo);
        findViewById(R.id.back_image_button).setOnClickListener(view -> onBackPressed());
        // Each tap builds a new fragment, so switching back to a tab starts it over.
        findViewById(R.id.historyTextView).setOnClickListener(view -> showFragment(new GooglePolyLineFragment(deviceId, vehicleTypeId)));
        findViewById(R.id.alertsTextView).setOnClickListener(view -> showFragment(new AlertNotificationFragment(this, deviceId)));
        findViewById(R.id.tripsTextView).setOnClickListener(view -> showFragment(new TripReportFragment(deviceId)));
        findViewById(R.id.editTextView).setOnClickListener(view -> showFragment(new UpdateVehicleFragment(deviceId, voiceNo,
                deviceSerial, deviceTag, registrationNo, getApplicationContext(), vehicleTypeId)));

        showFragment(new GooglePolyLineFragment(deviceId, vehicleTypeId));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so every resource this screen loads comes through the context that
        // LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    private void showFragment(Fragment fragment) {
        // replace drops the tab shown before; the commit runs later.
        getSupportFragmentManager().beginTransaction().replace(R.id.details_container, fragment).commit();
    }
}
