package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Fuel report: no file of the app describes its content, so it opens empty.
 */
public class FuelReportActivity extends AppCompatActivity {
}
