/*
 * Opens the report tiles fragment as the whole screen content.
 */
package app.georadius.geoth.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.geoth.fragment.ReportsFragment;

/**
 * Hosts the report tiles.
 */
public class ReportsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after a recreation the fragment manager restores the
        // fragment, and adding it again would stack a copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReportsFragment()).commit();
        }
    }
}
