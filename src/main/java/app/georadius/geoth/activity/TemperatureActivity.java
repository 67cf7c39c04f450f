package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Temperature report: no file of the app describes its content, so it opens empty.
 */
public class TemperatureActivity extends AppCompatActivity {
}
