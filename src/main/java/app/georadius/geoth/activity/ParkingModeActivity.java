/*
 * Shows the parking mode layout inside BaseActivity's content_frame container, with the action bar
 * hidden.
 */
package app.georadius.geoth.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.georadius.artpowerlink.R;

public class ParkingModeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout=(FrameLayout)findViewById(R.id.content_frame);
        // The layout is inflated into the frame instead of set with setContentView, so the layout
        // already around content_frame is kept.
        getLayoutInflater().inflate(R.layout.activity_parking_mode, frameLayout);getSupportActionBar().hide();

    }
}
