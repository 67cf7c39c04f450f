package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Add-licence screen: no file of the app describes its content, so it opens empty.
 */
public class AddLicenseActivity extends AppCompatActivity {
}
