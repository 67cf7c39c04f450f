/*
 * Robolectric tests, run against the test server, of the reports grid, the billing cards and
 * bottom bar, the user list and add-user form, and the vehicle list and edit form. Each happy path
 * opens a screen, waits for its server data and checks the rows. It then drives a form to its
 * result: a toast and a started DashboardActivity. A pull to refresh then shows the change. The
 * failure tests cover a refused request, an HTTP error status, a stopped server and a screen that
 * is left before its answer, and check that each one ends the loading state. Row text, refresh and
 * posting helpers come from NotificationsTest.
 */
package app.georadius.geoth;

import static app.georadius.geoth.NotificationsTest.drain;
import static app.georadius.geoth.NotificationsTest.open;
import static app.georadius.geoth.NotificationsTest.post;
import static app.georadius.geoth.NotificationsTest.pull;
import static app.georadius.geoth.NotificationsTest.row;
import static app.georadius.geoth.NotificationsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.AddLicenseActivity;
import app.georadius.geoth.activity.AlertReportsActivity;
import app.georadius.geoth.activity.BillingsActivity;
import app.georadius.geoth.activity.CameraReportActivity;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.activity.DeviceCommandActivity;
import app.georadius.geoth.activity.DistansceReportActivity;
import app.georadius.geoth.activity.FleetUsageReportsActivity;
import app.georadius.geoth.activity.FuelReportActivity;
import app.georadius.geoth.activity.InvoicesActivity;
import app.georadius.geoth.activity.MapHistoryReport;
import app.georadius.geoth.activity.OverSpeedReportActivity;
import app.georadius.geoth.activity.PaymentsActivity;
import app.georadius.geoth.activity.RenewLicenseActivity;
import app.georadius.geoth.activity.ReportsActivity;
import app.georadius.geoth.activity.StatementActivity;
import app.georadius.geoth.activity.TemperatureActivity;
import app.georadius.geoth.activity.TripReportActivity;
import app.georadius.geoth.activity.UserAddActivity;
import app.georadius.geoth.activity.VehicleEditActivity;
import app.georadius.geoth.common.UserPreference;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 15 to 18: reports, the billing hub, users and vehicles. */
public class ManagementTest extends ServerTest {

    @Test
    public void reportTilesPerGrantedMenu() {
        signIn("admin", "admin123");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        waitFor(() -> !pref("PermissionData").isEmpty());
        drain();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.reports_menu);
        ReportsActivity reports = open(ReportsActivity.class);
        GridView grid = reports.findViewById(R.id.reportsGridView);

        // User type 2 is granted all ten report menus of the seed; each tile's label names its icon, colour and screen.
        List<Object[]> left = new ArrayList<>(Arrays.asList(new Object[][]{
                {R.string.alerts, R.drawable.ic_alert, R.color.red, AlertReportsActivity.class, null},
                {R.string.fleetUsage, R.drawable.ic_fleetusage_icon, R.color.blue, FleetUsageReportsActivity.class, null},
                {R.string.mapHistory, R.drawable.ic_history_icon, R.color.red, MapHistoryReport.class, "Map History Report"},
                {R.string.trips, R.drawable.ic_trip_icon, R.color.blue, TripReportActivity.class, null},
                {R.string.camera, R.drawable.ic_camera_icon, R.color.black, CameraReportActivity.class, "Vehicle Gallery"},
                {R.string.devicesCommand, R.drawable.ic_device_command_icon, R.color.dark_gray2, DeviceCommandActivity.class, null},
                {R.string.vehicalDistance, R.drawable.ic_distance_icon, R.color.icon2, DistansceReportActivity.class, null},
                {R.string.fuel_text, R.drawable.ic_fuel_icon, R.color.green, FuelReportActivity.class, null},
                {R.string.overSpeed, R.drawable.ic_overspeed_icon, R.color.yellow, OverSpeedReportActivity.class, null},
                {R.string.temperature, R.drawable.ic_temperature_icon, R.color.icon, TemperatureActivity.class, null}}));
        assertEquals(left.size(), grid.getCount());
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            String label = ((TextView) tile.findViewById(R.id.reportLabelTextView)).getText().toString();
            Object[] t = left.stream().filter(r -> reports.getString((int) r[0]).equals(label)).findFirst().orElseThrow();
            left.remove(t);
            // getCreatedFromResId gives the drawable resource that the tile's icon was loaded
            // from.
            assertEquals((int) t[1], shadowOf(((ImageView) tile.findViewById(R.id.reportIconImageView)).getDrawable()).getCreatedFromResId());
            // This assumes the tile background is a plain ColorDrawable, or the cast fails.
            assertEquals(ContextCompat.getColor(reports, (int) t[2]), ((ColorDrawable) tile.getBackground()).getColor());
            grid.performItemClick(tile, i, i);
            Intent started = nextStarted();
            assertEquals(((Class<?>) t[3]).getName(), started.getComponent().getClassName());
            // Only the map history and camera tiles set the Pagetype extra. For the others it must
            // be null.
            assertEquals(t[4], started.getStringExtra("Pagetype"));
            // Each tile click must start exactly one activity.
            assertNull(nextStarted());
        }

        // User type 3 has no report menus.
        signIn("staff", "staff123");
        Robolectric.setupActivity(DashboardActivity.class);
        // The wait ends when the quoted menu id is gone from the stored permission data, so the
        // staff permissions have replaced the admin ones.
        waitFor(() -> !pref("PermissionData").contains("\"76\""));
        assertEquals(0, ((GridView) Robolectric.setupActivity(ReportsActivity.class).findViewById(R.id.reportsGridView)).getCount());
    }

    @Test
    public void billingCardsAndBottomNavigation() {
        // The billing hub is opened without signing in, since its cards and bottom bar need no
        // server data.
        BillingsActivity billing = Robolectric.setupActivity(BillingsActivity.class);
        int[] cards = {R.id.addLicenseCardView, R.id.renewCardView, R.id.statementCardView, R.id.invocesCardView, R.id.paymentCardView};
        Class<?>[] screens = {AddLicenseActivity.class, RenewLicenseActivity.class, StatementActivity.class, InvoicesActivity.class,
                PaymentsActivity.class};
        for (int i = 0; i < cards.length; i++) {
            billing.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        BottomNavigationView navigation = billing.findViewById(R.id.bottom_navigation);
        // Selecting the billing item while already on billing still starts BillingsActivity again.
        int[] items = {R.id.home_menu, R.id.reports_menu, R.id.billing_menu, R.id.user_add_menu, R.id.vehical_menu};
        Class<?>[] targets = {DashboardActivity.class, ReportsActivity.class, BillingsActivity.class, UserAddActivity.class,
                VehicleEditActivity.class};
        for (int i = 0; i < items.length; i++) {
            navigation.setSelectedItemId(items[i]);
            assertEquals(targets[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void usersListSearchAddAndRefresh() throws Exception {
        signIn("admin", "admin123");
        UserAddActivity users = Robolectric.setupActivity(UserAddActivity.class);
        RecyclerView list = users.findViewById(R.id.userListRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Group 10 of the seed without the signed-in user 101.
        assertEquals(Arrays.asList("Nok Wongsa", "Anan Srisuk"), texts(list, R.id.userNameTextView));
        SearchView search = users.findViewById(R.id.searchView);
        // The uppercase query matches the lowercase name, so the user search ignores case.
        search.setQuery("NOK", false);
        assertEquals(Collections.singletonList("Nok Wongsa"), texts(list, R.id.userNameTextView));
        search.setQuery("", false);

        users.findViewById(R.id.addUserBtn).performClick();
        UserAddActivity add = open(UserAddActivity.class);
        int[] fields = {R.id.userEmailEditText, R.id.phoneEditText, R.id.passwordEditText, R.id.passwordConfirmEditText,
                R.id.addressEditText, R.id.companyNameEditText};
        String[] values = {"new@fleet.example", "0812223333", "secret1", "secret2", "Bangkok", "Fleet Co"};
        // Each pass submits the form and expects an error on the current field and none on the
        // next, so the fields are validated in this order. It then clears the error and fills the
        // field.
        for (int i = 0; i < fields.length; i++) {
            EditText field = add.findViewById(fields[i]);
            add.findViewById(R.id.submitButton).performClick();
            assertNotNull(field.getError());
            // The bound check stops the last field from reading past the array.
            if (i + 1 < fields.length) assertNull(((EditText) add.findViewById(fields[i + 1])).getError());
            field.setError(null);
            field.setText(values[i]);
            if (i == 3) { // a confirmation that does not match
                add.findViewById(R.id.submitButton).performClick();
                assertNotNull(field.getError());
                field.setText("secret1");
            }
        }
        // No navigation and no toast come from any of the rejected submits.
        assertNull(nextStarted());
        assertNull(ShadowToast.getLatestToast());
        add.findViewById(R.id.submitButton).performClick();
        Intent[] started = new Intent[1];
        // The one-slot array lets the polling lambda keep the intent that it took from the started
        // queue.
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(DashboardActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("User added.", ShadowToast.getTextOfLatestToast());

        // The refresh is on the original list screen, and the new user appears third, shown by
        // email.
        pull(users.findViewById(R.id.pullToRefresh));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Nok Wongsa", "Anan Srisuk", "new@fleet.example"), texts(list, R.id.userNameTextView));

        // Submitting the same filled form again is refused as a duplicate email, and nothing is
        // started.
        add.findViewById(R.id.submitButton).performClick();
        waitFor(() -> "A user with this email already exists.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }

    /**
     * Every field gets the same value, so the password and its confirmation match and the request
     * reaches the server.
     */
    private static void fillAddForm(Activity add) {
        for (int field : new int[]{R.id.userEmailEditText, R.id.phoneEditText, R.id.passwordEditText, R.id.passwordConfirmEditText,
                R.id.addressEditText, R.id.companyNameEditText}) {
            ((EditText) add.findViewById(field)).setText("x");
        }
    }

    @Test
    public void addUserHttpErrorAndAnswersAfterLeaving() throws Exception {
        signIn("admin", "admin123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAddActivity.class).putExtra("type", "Add");
        UserAddActivity add = Robolectric.buildActivity(UserAddActivity.class, intent).setup().get();
        fillAddForm(add);
        answerHttpErrors();
        add.findViewById(R.id.submitButton).performClick();
        // An HTTP error status gives the general error toast and hides the progress view.
        waitFor(() -> add.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, add.findViewById(R.id.avi_progress).getVisibility());

        // Answers that come after the form has gone, a refusal and then a failure, are dropped.
        for (String body : new String[]{"{\"result\":1,\"message\":\"No.\"}", "x"}) {
            // Each pass serves one answer: first a refusal with result 1, then a body that is not
            // JSON.
            answerWith(200, body, 500);
            ActivityController<UserAddActivity> form = Robolectric.buildActivity(UserAddActivity.class, intent).setup();
            fillAddForm(form.get());
            form.get().findViewById(R.id.submitButton).performClick();
            // The form is destroyed right after submitting. The sleep and idle then let the late
            // answer arrive and run its callbacks on the gone screen.
            form.pause().stop().destroy();
            Thread.sleep(800);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Neither late answer started an activity.
        assertNull(nextStarted());
    }

    @Test
    public void vehiclesListSearchEditAndRefresh() throws Exception {
        signIn("admin", "admin123");
        VehicleEditActivity vehicles = Robolectric.setupActivity(VehicleEditActivity.class);
        RecyclerView list = vehicles.findViewById(R.id.vehicleListRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        // The eight registrations appear in the server's order.
        assertEquals(Arrays.asList("1KB-2041", "70-1523", "30-8870", "2KT-5512", "NMB-117", "SCT-9008", "POL-191", "3KK-6630"),
                texts(list, R.id.registrationTextView));
        SearchView search = vehicles.findViewById(R.id.searchView);
        search.setQuery("kt", false);
        assertEquals(Collections.singletonList("2KT-5512"), texts(list, R.id.registrationTextView));

        // Row 0 of the filtered list is the single match for the search.
        row(list, 0).performClick();
        Intent edit = nextStarted();
        assertEquals("Edit", edit.getStringExtra("type"));
        Activity form = Robolectric.buildActivity(VehicleEditActivity.class, edit).setup().get();
        Spinner vehicle = form.findViewById(R.id.selectVehicleSpinner), type = form.findViewById(R.id.vehicleTypeSpinner);
        waitFor(() -> type.getAdapter() != null);
        // Index 0 is the placeholder, so index 4 is the fourth vehicle.
        vehicle.setSelection(4); // after the placeholder: the seed's fourth vehicle, 1004, a van
        waitFor(() -> "Van".equals(type.getSelectedItem()));
        int[] ids = {R.id.registrationNoEditText, R.id.deviceSerialEditText, R.id.deviceTagEditText, R.id.voiceNoEditText};
        String[] seed = {"2KT-5512", "860112040004", "Delivery 2", "0861110004"};
        for (int i = 0; i < ids.length; i++) assertEquals(seed[i], ((TextView) form.findViewById(ids[i])).getText().toString());

        // The count is taken first because the expected toast could repeat earlier text, so only a
        // rise in the count shows a new toast.
        int toasts = ShadowToast.shownToastCount();
        // Choosing the placeholder type gives a toast, and submitting with it is refused with a
        // second message.
        type.setSelection(0);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Select any Vehicle type", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.submitButton).performClick();
        assertEquals("Please select a vehicle type.", ShadowToast.getTextOfLatestToast());
        type.setSelection(2); // Truck, type 2
        ((EditText) form.findViewById(R.id.registrationNoEditText)).setText("2KT-5513");
        ((EditText) form.findViewById(R.id.deviceTagEditText)).setText("Delivery 3");
        // The submit waits until the spinner really reports Truck.
        waitFor(() -> "Truck".equals(type.getSelectedItem()));
        form.findViewById(R.id.submitButton).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(DashboardActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Vehicle updated.", ShadowToast.getTextOfLatestToast());

        // The search is cleared so that index 3 below refers to the full list, where the edited
        // vehicle is fourth.
        search.setQuery("", false);
        pull(vehicles.findViewById(R.id.pullToRefresh));
        waitFor(() -> "2KT-5513".equals(texts(list, R.id.registrationTextView).get(3)));
        assertEquals(8, list.getAdapter().getItemCount());
        // The server record keeps the serial and voice number and carries the new registration,
        // tag and type 2.
        assertTrue(post(address(), "vehicle.php", "action=search_json&user_name=admin&hash_key=" + pref("HashKey"))
                .contains("\"registrationNo\":\"2KT-5513\",\"deviceSerial\":\"860112040004\",\"deviceTag\":\"Delivery 3\","
                        + "\"voiceNo\":\"0861110004\",\"vehicleTypeId\":\"2\""));
    }

    @Test
    public void usersListFailuresEndTheLoading() throws Exception {
        signIn("admin", "admin123");
        refusedAndFailedRefreshes(Robolectric.setupActivity(UserAddActivity.class));

        // No server: a search before any list, and a refresh that fails.
        prefs().saveData("DomainName", address());
        server.stop();
        UserAddActivity offline = Robolectric.setupActivity(UserAddActivity.class);
        waitFor(() -> touchable(offline));
        ((SearchView) offline.findViewById(R.id.searchView)).setQuery("nok", false);
        SwipeRefreshLayout offlineSwipe = offline.findViewById(R.id.pullToRefresh);
        refresh(offlineSwipe);
        waitFor(() -> touchable(offline));
        // The failed refresh turns the spinner off.
        assertFalse(offlineSwipe.isRefreshing());

        leaveBeforeFailure(UserAddActivity.class);
    }

    @Test
    public void vehiclesListAndFormFailuresEndTheLoading() throws Exception {
        signIn("admin", "admin123");
        // No stored server (signed out on a later screen): the list and the form stay touchable.
        prefs().saveData("DomainName", "");
        assertTrue(touchable(Robolectric.setupActivity(VehicleEditActivity.class)));
        // The edit form is opened with the Edit intent, the same way as from a list row.
        Activity form = Robolectric.buildActivity(VehicleEditActivity.class, editIntent()).setup().get();
        assertTrue(touchable(form));
        assertEquals(View.GONE, form.findViewById(R.id.avi_progress).getVisibility());

        prefs().saveData("DomainName", address());
        ActivityController<VehicleEditActivity> left = Robolectric.buildActivity(VehicleEditActivity.class, editIntent());
        // The setup itself is the action passed in, so the edit form is left while its first load
        // is still pending.
        leaveBeforeAnswer(left, left::setup);

        refusedAndFailedRefreshes(Robolectric.setupActivity(VehicleEditActivity.class));
        // The server still answers with errors from the helper above, so this form's load fails
        // and the progress view must be gone.
        Activity failed = Robolectric.buildActivity(VehicleEditActivity.class, editIntent()).setup().get();
        waitFor(() -> touchable(failed));
        assertEquals(View.GONE, failed.findViewById(R.id.avi_progress).getVisibility());

        // No server: the placeholder rows go.
        prefs().saveData("DomainName", address());
        server.stop();
        VehicleEditActivity offline = Robolectric.setupActivity(VehicleEditActivity.class);
        waitFor(() -> touchable(offline));
        // The shimmer placeholders are hidden once the offline load fails.
        assertEquals(View.GONE, offline.findViewById(R.id.shimmer_view_container).getVisibility());

        leaveBeforeFailure(VehicleEditActivity.class);
    }

    private static UserPreference prefs() {
        // Each call wraps the application context in a new UserPreference, so values go through
        // the stored preferences and not through an object held by the test.
        return new UserPreference(RuntimeEnvironment.getApplication());
    }

    private static Intent editIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), VehicleEditActivity.class).putExtra("type", "Edit");
    }

    /**
     * A refused refresh of the list shows the server's message, and one answered with an HTTP error
     * status the general error message; both end the spinner. The server then stays answering errors.
     */
    private void refusedAndFailedRefreshes(Activity list) throws Exception {
        SwipeRefreshLayout swipe = list.findViewById(R.id.pullToRefresh);
        waitFor(() -> touchable(list));
        // A stored key that differs from the session's key makes the server refuse the refresh
        // with its own message.
        prefs().saveData("HashKey", "ended");
        refresh(swipe);
        waitFor(() -> "Invalid user name or hash key.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(swipe.isRefreshing());

        answerHttpErrors();
        refresh(swipe);
        // After the switch to error statuses, the general error text replaces the server's
        // message.
        waitFor(() -> list.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(touchable(list));
        assertFalse(swipe.isRefreshing());
    }

    /** A pull to refresh: the spinner shows and the list reloads. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The spinner is set first, so the later checks prove that the failure turned it off.
        swipe.setRefreshing(true);
        pull(swipe);
    }

    /** Opens the screen against a server that takes its request but never answers, leaves it, then lets the request fail. */
    private static void leaveBeforeFailure(Class<? extends Activity> screen) throws IOException {
        // Port 0 picks a free port on loopback with a backlog of 1. The socket never accepts, so
        // the request waits until the socket closes at the end of the try.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            prefs().saveData("DomainName", "127.0.0.1:" + silent.getLocalPort());
            Robolectric.buildActivity(screen).setup().pause().stop().destroy();
        }
        // The looper runs after the close so that the failure callback reaches the destroyed
        // screen.
        runLooperFor(1000);
    }
}
