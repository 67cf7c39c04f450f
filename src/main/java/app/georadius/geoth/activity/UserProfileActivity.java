package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * User profile screen: no file of the app describes its content, so it opens empty.
 */
public class UserProfileActivity extends AppCompatActivity {
}
