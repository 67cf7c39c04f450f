/*
 * Chooses at first creation which user fragment fills the screen; after a recreation the restored
 * fragment stays and none is added.
 */
package app.georadius.geoth.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.georadius.geoth.fragment.AddUserFragment;
import app.georadius.geoth.fragment.UserListFragment;

/**
 * The user list, or the add-user form when started with extra "type" = "Add".
 */
public class UserAddActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // Literal-first equals handles a missing extra: null, or any other value such as
            // "add", gives the list.
            boolean add = "Add".equals(getIntent().getStringExtra("type"));
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, add ? new AddUserFragment() : new UserListFragment()).commit();
        }
    }
}
