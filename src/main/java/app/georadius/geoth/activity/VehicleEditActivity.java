/*
 * Chooses at first creation which vehicle fragment fills the screen; after a recreation the
 * restored fragment stays and none is added.
 */
package app.georadius.geoth.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.geoth.fragment.VehicleFragment;
import app.georadius.geoth.fragment.VehicleListFragment;

/**
 * The vehicle list, or the vehicle edit form when started with extra "type" = "Edit".
 */
public class VehicleEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Literal-first equals handles a missing extra: null, or any other value such as
            // "edit", gives the list.
            boolean edit = "Edit".equals(getIntent().getStringExtra("type"));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, edit ? new VehicleFragment() : new VehicleListFragment()).commit();
        }
    }
}
