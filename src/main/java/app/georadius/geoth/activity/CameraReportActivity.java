package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Vehicle gallery: no file of the app describes its content, so it opens empty.
 */
public class CameraReportActivity extends AppCompatActivity {
}
