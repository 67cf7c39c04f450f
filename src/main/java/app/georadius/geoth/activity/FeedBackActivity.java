package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Feedback screen: no file of the app describes its content, so it opens empty.
 */
public class FeedBackActivity extends AppCompatActivity {
}
