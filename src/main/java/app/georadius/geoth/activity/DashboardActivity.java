/*
 * Builds the dashboard inside the drawer shell and switches its three tabs in one container. Each
 * tab tap creates a fresh fragment and hands it the shared counter views and layouts, and
 * shownFragment records which tab is current. A tap on a status counter goes through filterStatus,
 * which either opens the Live tab with that status or passes the status to the fragment refresh
 * listener inherited from the base class. The bottom bar starts the other sections and finishes
 * this screen for some of them.
 */
package app.georadius.geoth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.fragment.DashboadFragment;
import app.georadius.geoth.fragment.GoogleMapClusterFragment;
import app.georadius.geoth.fragment.LiveFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The home screen inside the drawer shell: the Dashboard, Live and Map tabs share the status
 * counters and filters above them, and a bottom bar leads to the other sections.
 */
public class DashboardActivity extends BaseActivity {

    /**
     * Counter texts and tap targets shared by all three tabs; they are looked up once in onCreate
     * and passed to every new tab fragment.
     */
    TextView movingTextView, idleTextView, stoppedTextView, noDataTextView, allDataTextView;
    RelativeLayout dashboardRLayout, liveRLayout, mapRLayout, movingLayout, idleLayout, stoppedLayout, noDataLayout, allDataLayout;
    /**
     * The tab fragment last handed to showFragment; filterStatus reads it to tell the Dashboard
     * tab from the others.
     */
    Fragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments take their data through their constructors, so the system can't restore
        // them; this screen shows its first tab afresh instead.
        super.onCreate(null);
        // The screen's layout goes into the shell's content_frame, so every view looked up below
        // exists only after this inflate.
        FrameLayout frameLayout = findViewById(R.id.content_frame);
        getLayoutInflater().inflate(R.layout.activity_dashboard, frameLayout);
        getSupportActionBar().hide();

        movingTextView = findViewById(R.id.movingTextView);
        idleTextView = findViewById(R.id.idleTextView);
        stoppedTextView = findViewById(R.id.stoppedTextView);
        noDataTextView = findViewById(R.id.noDataTextView);
        allDataTextView = findViewById(R.id.allDataTextView);
        dashboardRLayout = findViewById(R.id.dashboardRLayout);
        liveRLayout = findViewById(R.id.liveRLayout);
        mapRLayout = findViewById(R.id.mapRLayout);
        movingLayout = findViewById(R.id.movingLayout);
        idleLayout = findViewById(R.id.idleLayout);
        stoppedLayout = findViewById(R.id.stoppedLayout);
        noDataLayout = findViewById(R.id.noDataLayout);
        allDataLayout = findViewById(R.id.allDataLayout);

        // Every tap builds a new fragment, so a tab shows afresh and keeps nothing from its
        // previous visit.
        dashboardRLayout.setOnClickListener(view -> showFragment(new DashboadFragment(movingTextView, idleTextView, stoppedTextView,
                noDataTextView, allDataTextView, dashboardRLayout, liveRLayout, mapRLayout, movingLayout, idleLayout, stoppedLayout,
                noDataLayout, allDataLayout)));
        // The Live tab opened from its own tab button starts with status 5, all vehicles.
        liveRLayout.setOnClickListener(view -> showLive("5"));
        mapRLayout.setOnClickListener(view -> showFragment(new GoogleMapClusterFragment(movingTextView, idleTextView, stoppedTextView,
                noDataTextView, allDataTextView, this, "5", dashboardRLayout, liveRLayout, mapRLayout, movingLayout, idleLayout,
                stoppedLayout, noDataLayout, allDataLayout)));
        // Status codes: stopped 0, idle 1, moving 2, no data 4, all 5.
        movingLayout.setOnClickListener(view -> filterStatus("2"));
        idleLayout.setOnClickListener(view -> filterStatus("1"));
        stoppedLayout.setOnClickListener(view -> filterStatus("0"));
        noDataLayout.setOnClickListener(view -> filterStatus("4"));
        allDataLayout.setOnClickListener(view -> filterStatus("5"));

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Shows the first tab through the same listener as a user tap, so shownFragment is set
        // from the start.
        dashboardRLayout.performClick();
    }

    private void showFragment(Fragment fragment) {
        // The Live and Map fragments register their own status listener once they are ready.
        setFragmentRefreshListener(null);
        shownFragment = fragment;
        // replace drops whichever tab fragment the container held; the commit runs later, while
        // shownFragment already names the new one.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_container, fragment).commit();
    }

    private void showLive(String status) {
        showFragment(new LiveFragment(movingTextView, idleTextView, stoppedTextView, noDataTextView, allDataTextView, status,
                dashboardRLayout, liveRLayout, mapRLayout, movingLayout, idleLayout, stoppedLayout, noDataLayout, allDataLayout));
    }

    /**
     * The Live and Map tabs filter in place; from the Dashboard tab the Live tab opens filtered.
     */
    private void filterStatus(String status) {
        // Example: with the Dashboard tab shown, tapping idle calls showLive("1") and the Live tab
        // replaces it; with the Live tab shown, "1" goes to the listener, and if no listener has
        // been registered yet the tap does nothing.
        if (shownFragment instanceof DashboadFragment) {
            showLive(status);
        } else if (getFragmentRefreshListener() != null) {
            getFragmentRefreshListener().onVehicalStatus(status);
        }
    }

    /**
     * Home and reports start their screen and leave this one on the back stack; billing, user add
     * and vehicle also finish this one.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The same destinations as the bottom bar of BillingsActivity.
            switch (item.getItemId()) {
                case R.id.home_menu:
                    startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                    return true;
                case R.id.reports_menu:
                    startActivity(new Intent(getApplicationContext(), ReportsActivity.class));
                    return true;
                case R.id.billing_menu:
                    startActivity(new Intent(getApplicationContext(), BillingsActivity.class));
                    finish();
                    return true;
                case R.id.user_add_menu:
                    startActivity(new Intent(getApplicationContext(), UserAddActivity.class));
                    finish();
                    return true;
                case R.id.vehical_menu:
                    startActivity(new Intent(getApplicationContext(), VehicleEditActivity.class));
                    finish();
                    return true;
            }
            // Any other item returns false, so the bar does not mark it selected.
            return false;
        }
    };
}
