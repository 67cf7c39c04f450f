package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Payments screen: no file of the app describes its content, so it opens empty.
 */
public class PaymentsActivity extends AppCompatActivity {
}
