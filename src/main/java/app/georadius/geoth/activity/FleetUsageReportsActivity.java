package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Fleet usage report: no file of the app describes its content, so it opens empty.
 */
public class FleetUsageReportsActivity extends AppCompatActivity {
}
