package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Map history report: no file of the app describes its content, so it opens empty.
 */
public class MapHistoryReport extends AppCompatActivity {
}
