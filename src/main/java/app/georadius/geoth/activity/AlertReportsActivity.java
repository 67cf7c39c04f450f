package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Alert report: no file of the app describes its content, so it opens empty.
 */
public class AlertReportsActivity extends AppCompatActivity {
}
