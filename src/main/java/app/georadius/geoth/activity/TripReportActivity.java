package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Trip report: no file of the app describes its content, so it opens empty.
 */
public class TripReportActivity extends AppCompatActivity {
}
