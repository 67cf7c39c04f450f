package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Billing statement: no file of the app describes its content, so it opens empty.
 */
public class StatementActivity extends AppCompatActivity {
}
