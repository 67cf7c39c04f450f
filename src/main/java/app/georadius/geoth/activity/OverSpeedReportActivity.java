package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Over-speed report: no file of the app describes its content, so it opens empty.
 */
public class OverSpeedReportActivity extends AppCompatActivity {
}
