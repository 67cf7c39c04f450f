/*
 * Adds the settings layout to the drawer shell's content frame and opens the notification settings
 * when its entry is tapped.
 */
package app.georadius.geoth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.georadius.artpowerlink.R;

/**
 * Settings inside the drawer shell; its one entry opens the notification settings.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        // The entry view below is found only after this inflate places the layout under
        // content_frame.
        getLayoutInflater().inflate(R.layout.activity_setting, frameLayout);
        getSupportActionBar().hide();

        findViewById(R.id.notificationSettingsTextView).setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), NotificationSettingActivity.class)));
    }
}
