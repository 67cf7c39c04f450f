/*
 * Robolectric tests of the navigation-drawer shell that DashboardActivity and ParkingModeActivity
 * share, run against the test server set up by ServerTest after a signIn. The header is read only
 * after the permission data has been stored, because the geofencing card and the user details
 * appear as that load completes. The drawer's open state changes only while frames are drawn and
 * the main looper's clock advances, so drawFrames follows each toggle. Logout is checked on both
 * buttons of its dialog: cancelling keeps the stored keys, and confirming clears the session keys
 * but keeps the permission data.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.AboutActivity;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.activity.FeedBackActivity;
import app.georadius.geoth.activity.LoginActivity;
import app.georadius.geoth.activity.NotificationAlertActivirty;
import app.georadius.geoth.activity.ParkingModeActivity;
import app.georadius.geoth.activity.ServiceProviderActivity;
import app.georadius.geoth.activity.SettingActivity;
import app.georadius.geoth.activity.UserProfileActivity;
import app.georadius.geoth.activity.VehicleMaintenanceActivity;
import app.georadius.geoth.activity.geofencing.ShowGeofencingListActivity;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class DrawerTest extends ServerTest {

    @Test
    public void drawerShowsTheUserAndOpensEveryEntry() {
        signIn("admin", "admin123");
        DashboardActivity shell = Robolectric.setupActivity(DashboardActivity.class);
        View header = ((NavigationView) shell.findViewById(R.id.navigationView)).getHeaderView(0);
        View geofencing = header.findViewById(R.id.geofencingCardView);
        // Waiting on the card makes the checks below run after the permission load, which the next
        // line checks through the quoted menu id in the stored JSON.
        waitFor(() -> geofencing.getVisibility() == View.VISIBLE);
        assertTrue(pref("PermissionData").contains("\"46\""));
        assertEquals("admin", text(header, R.id.userNameTextView));
        assertEquals("0812345678", text(header, R.id.userPhoneTextView));
        assertEquals("Version 1.1.19", text(header, R.id.versionTextView));

        DrawerLayout drawer = shell.findViewById(R.id.drawer_layout);
        shell.findViewById(R.id.slide_menu).performClick();
        // Without these frames the drawer would still be mid-slide when isDrawerOpen is checked.
        drawFrames(shell.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        shell.findViewById(R.id.slide_menu).performClick();
        drawFrames(shell.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Each row pairs a header view id with the activity that a click on it must start. The
        // distance entry leads back to the dashboard itself.
        Object[][] entries = {{R.id.distanceTextView, DashboardActivity.class}, {R.id.feedBackTextView, FeedBackActivity.class},
                {R.id.parkingTextView, ParkingModeActivity.class}, {R.id.aboutTextView, AboutActivity.class},
                {R.id.serviceProviderTextView, ServiceProviderActivity.class}, {R.id.userImageView, UserProfileActivity.class},
                {R.id.notificationSettingTextView, SettingActivity.class}, {R.id.maintenanceTextView, VehicleMaintenanceActivity.class},
                {R.id.geoFencingTextView, ShowGeofencingListActivity.class}};
        for (Object[] entry : entries) {
            header.findViewById((Integer) entry[0]).performClick();
            // Each click is checked against the next started intent in turn, so the table order
            // must match the click order.
            assertEquals(((Class<?>) entry[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // This button is looked up on the activity, not on the header.
        shell.findViewById(R.id.notificationAlert).performClick();
        assertEquals(NotificationAlertActivirty.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void geofencingStaysHiddenWithoutItsMenu() throws Exception {
        signIn("staff", "staff123");
        DashboardActivity shell = Robolectric.setupActivity(DashboardActivity.class);
        // The card stays hidden for this account, so the wait is on any stored permission data
        // instead.
        waitFor(() -> !pref("PermissionData").isEmpty());
        View header = ((NavigationView) shell.findViewById(R.id.navigationView)).getHeaderView(0);
        assertEquals(View.GONE, header.findViewById(R.id.geofencingCardView).getVisibility());

        // With every request failing, a new shell must still keep the card hidden after a second
        // of looper time.
        answerHttpErrors();
        ParkingModeActivity failed = Robolectric.setupActivity(ParkingModeActivity.class);
        runLooperFor(1000);
        assertEquals(View.GONE, ((NavigationView) failed.findViewById(R.id.navigationView)).getHeaderView(0)
                .findViewById(R.id.geofencingCardView).getVisibility());
    }

    @Test
    public void logoutAsksThenEndsTheSignIn() throws Exception {
        signIn("admin", "admin123");
        DashboardActivity shell = Robolectric.setupActivity(DashboardActivity.class);
        waitFor(() -> !pref("PermissionData").isEmpty());
        // The key is kept so that it can be compared after the cancelled logout and used against
        // the server after the confirmed one.
        String hashKey = pref("HashKey");

        shell.findViewById(R.id.loguotTextView).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Half a second of idle time lets any queued work run before the key is checked as
        // unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(hashKey, pref("HashKey"));

        shell.findViewById(R.id.loguotTextView).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // UserId turning empty marks the end of the logout, so the remaining keys are checked only
        // after that.
        waitFor(() -> pref("UserId").isEmpty());
        for (String key : new String[]{"HashKey", "MapDefaultLoc", "DomainName", "UserName", "UserNo", "UserTypeId"}) {
            assertEquals(key, "", pref(key));
        }
        // The permission data outlives the logout, unlike the session keys above.
        assertFalse(pref("PermissionData").isEmpty());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        ApiInterface api = ApiClient.getClient2(address()).create(ApiInterface.class);
        // The old hash key still works for a server search after logout, so the sign-out is local
        // to the app's stored preferences.
        assertEquals(1, api.getSearchVehicleData("search_json", "admin", hashKey).execute().body().getResult());
    }

    @Test
    public void parkingModeShowsInsideTheDrawerShell() {
        signIn("admin", "admin123");
        ParkingModeActivity parking = Robolectric.setupActivity(ParkingModeActivity.class);
        FrameLayout content = parking.findViewById(R.id.content_frame);
        // This relies on the layout nesting: the label is the first child of the first child of
        // the content frame.
        TextView label = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(parking.getString(R.string.parking_mode), label.getText().toString());
        assertNotNull(parking.findViewById(R.id.navigationView));
    }

    /** The drawer slides as it is drawn: draw frames while the clock runs. */
    private static void drawFrames(View view) {
        // The bitmap matches the decor view's size, so the view must already be laid out, since
        // createBitmap rejects a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms move the clock about 960 ms, enough for the slide to finish.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.draw(canvas);
        }
    }

    /**
     * Casts to TextView, so an id of any other view type throws ClassCastException.
     */
    private static String text(View header, int id) {
        return ((TextView) header.findViewById(id)).getText().toString();
    }
}
