package app.georadius.geoth.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Invoices screen: no file of the app describes its content, so it opens empty.
 */
public class InvoicesActivity extends AppCompatActivity {
}
