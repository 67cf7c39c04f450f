package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Licence renewal screen: no file of the app describes its content, so it opens empty.
 */
public class RenewLicenseActivity extends AppCompatActivity {
}
