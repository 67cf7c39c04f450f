package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Service provider screen: no file of the app describes its content, so it opens empty.
 */
public class ServiceProviderActivity extends AppCompatActivity {
}
