package app.georadius.geoth.activity.geofencing;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Geofence list: no file of the app describes its content, so it opens empty.
 */
public class ShowGeofencingListActivity extends AppCompatActivity {
}
