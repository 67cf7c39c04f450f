/*
 * Drives the notification list, the notification settings, the alert configuration screen and the
 * device command list under Robolectric. Each test signs in, clicks through the screens and checks
 * the rows they render from the server's seed data. The helpers at the bottom turn a RecyclerView
 * into one string per row for a given view id, reading a Switch as "on" or "off", so a test can
 * compare a whole column with a single assertEquals. Started intents are taken from a queue one at
 * a time, so each test consumes or drains them before it checks the next one. In each test the
 * error checks come last, because every step after answerHttpErrors expects failing answers.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.ChangeNotificationStatusActivity;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.activity.DeviceCommandActivity;
import app.georadius.geoth.activity.NotificationAlertActivirty;
import app.georadius.geoth.activity.NotificationSettingActivity;
import app.georadius.geoth.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import trackingserver.TrackingServer;

/** Jobs 11 to 14: notifications, their settings, configuring an alert and device commands. */
public class NotificationsTest extends ServerTest {

    @Test
    public void notificationsNewestFirstTopAndBack() throws Exception {
        signIn("admin", "admin123");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        // The dashboard can start intents while it loads; draining them leaves the click on the
        // next line as the only queued start, so open() receives the alert screen's intent.
        drain();
        dashboard.findViewById(R.id.notificationAlert).performClick();
        NotificationAlertActivirty alerts = open(NotificationAlertActivirty.class);
        RecyclerView list = alerts.findViewById(R.id.alertRecyclerView);
        // The adapter is set only once the answer arrives, and texts() calls
        // getAdapter().getItemCount(), so reading rows any earlier would fail on a null adapter.
        waitFor(() -> list.getAdapter() != null);

        // Seed notifications of user 101, newest first: today 09:20, today 07:10 (two), yesterday 21:40 and 08:20, 3 days ago.
        assertEquals(Arrays.asList("Geofence enter", "Over speed", "Over speed", "Parking alert", "Over speed", "Power cut"),
                texts(list, R.id.titleTextView));
        // 70-1523 appears twice, so duplicate registrations are kept as one row per notification.
        assertEquals(Arrays.asList("2KT-5512", "1KB-2041", "POL-191", "70-1523", "70-1523", "3KK-6630"),
                texts(list, R.id.registrationTextView));
        assertEquals(View.GONE, alerts.findViewById(R.id.noDataTextView).getVisibility());

        // In a 200dp-tall list, scrolling to the last of six rows pushes row 0 off screen; the top
        // button must bring position 0 back. Each scroll takes effect only on the next layout
        // pass, hence layout() after it.
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        list.scrollToPosition(5);
        layout(list, 200);
        assertTrue(layout.findFirstVisibleItemPosition() > 0);
        alerts.findViewById(R.id.top_fab).performClick();
        layout(list, 200);
        assertEquals(0, layout.findFirstVisibleItemPosition());

        // Back both finishes this screen and starts the dashboard again.
        alerts.onBackPressed();
        assertTrue(alerts.isFinishing());
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());

        // The seed has no notifications for the driver.
        signIn("driver", "driver123");
        // With no notifications the empty text shows and a toast explains it.
        NotificationAlertActivirty none = Robolectric.setupActivity(NotificationAlertActivirty.class);
        waitFor(() -> none.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);
        assertEquals("No notifications found.", ShadowToast.getTextOfLatestToast());

        // A failed load must still end with the empty text visible, rather than a blank list.
        answerHttpErrors();
        NotificationAlertActivirty failed = Robolectric.setupActivity(NotificationAlertActivirty.class);
        waitFor(() -> failed.findViewById(R.id.noDataTextView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void settingsSwitchOffAndOpenConfigure() throws Exception {
        signIn("admin", "admin123");
        DashboardActivity dashboard = Robolectric.setupActivity(DashboardActivity.class);
        drain();
        dashboard.findViewById(R.id.notificationSettingTextView).performClick();
        SettingActivity setting = open(SettingActivity.class);
        setting.findViewById(R.id.notificationSettingsTextView).performClick();
        NotificationSettingActivity settings = open(NotificationSettingActivity.class);
        RecyclerView list = settingsList(settings);

        // One row per seed alert type; user 101 has 1, 2, 6 and 7 on, 3 off, 4 and 5 unset.
        assertEquals(Arrays.asList("Over speed", "Ignition on", "Ignition off", "Geofence enter", "Geofence exit", "Power cut",
                "Parking alert"), texts(list, R.id.alertTypeNameTextView));
        // Types 4 and 5 have no setting and show as off, the same as type 3.
        assertEquals(Arrays.asList("on", "on", "off", "off", "off", "on", "on"), texts(list, R.id.notificationSwitch));
        assertEquals("06:00:00 - 22:00:00", texts(list, R.id.activeTimeTextView).get(0));

        // Switching an on row off saves at once: its time resets to zeros, no screen is started,
        // and a freshly built settings screen reloads "off", which proves the change reached the
        // server.
        row(list, 0).findViewById(R.id.notificationSwitch).performClick();
        waitFor(() -> texts(list, R.id.notificationSwitch).get(0).equals("off"));
        assertEquals("00:00:00 - 00:00:00", texts(list, R.id.activeTimeTextView).get(0));
        assertNull(nextStarted());
        assertEquals("off", texts(settingsList(Robolectric.setupActivity(NotificationSettingActivity.class)), R.id.notificationSwitch).get(0));

        // Switching an off row on saves nothing here; it opens the configure screen and the switch
        // stays off until that screen saves.
        row(list, 2).findViewById(R.id.notificationSwitch).performClick();
        assertEquals("off", texts(list, R.id.notificationSwitch).get(2));
        Intent configure = nextStarted();
        assertEquals(ChangeNotificationStatusActivity.class.getName(), configure.getComponent().getClassName());
        // Row 2 is alert type 3, passed as a string extra together with its name.
        assertEquals("3", configure.getStringExtra("alertId"));
        assertEquals("Ignition off", configure.getStringExtra("alertType"));

        // An error status on a switch or on loading shows an error.
        answerHttpErrors();
        // Row 1 is on; turning it off against a failing server shows the status code in a toast.
        row(list, 1).findViewById(R.id.notificationSwitch).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500"));
        // A failed load shows a generic message instead of the status code.
        Robolectric.setupActivity(NotificationSettingActivity.class);
        waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));

        // Back leads to the settings menu, not to the dashboard.
        settings.onBackPressed();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void configureAnAlertAndRefusal() throws Exception {
        signIn("admin", "admin123");
        Intent intent = new Intent().putExtra("alertId", "3").putExtra("alertType", "Ignition off");
        ChangeNotificationStatusActivity screen = Robolectric.buildActivity(ChangeNotificationStatusActivity.class, intent).setup().get();
        assertEquals("Ignition off", ((TextView) screen.findViewById(R.id.headerTextView)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.moCheckBox)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.weCheckBox)).setChecked(true);
        // The picked times come back in the list formatted with seconds: 8:05 becomes 08:05:00.
        pickTime(screen, R.id.startTimeTextView, 8, 5);
        pickTime(screen, R.id.endTimeTextView, 17, 45);
        ((EditText) screen.findViewById(R.id.emailEditText)).setText("ops@fleet.example");
        ((EditText) screen.findViewById(R.id.phoneEditText)).setText("0811112222");
        screen.findViewById(R.id.saveButton).performClick();

        // The lambda can only read effectively final locals, so a one-element array holds the
        // intent it found.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(NotificationSettingActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Building the settings screen from the intent the save started shows the stored state:
        // row 2 is now on, from 08:05:00 to 17:45:00.
        RecyclerView list = settingsList(Robolectric.buildActivity(NotificationSettingActivity.class, started[0]).setup().get());
        assertEquals("on", texts(list, R.id.notificationSwitch).get(2));
        assertEquals("08:05:00 - 17:45:00", texts(list, R.id.activeTimeTextView).get(2));
        // Reading the settings straight from the server checks each stored field. Days is a
        // seven-digit string, and with Monday and Wednesday checked it is "1010000", with the
        // first and third digits set.
        assertTrue(post(address(), "alert_setting.php", "action=user_appalert_search&user_name=admin&hash_key=" + pref("HashKey"))
                .contains("\"appId\":\"3\",\"alertType\":\"Ignition off\",\"appNotification\":\"1\",\"activeTimeStart\":\"08:05:00\","
                        + "\"activeTimeEnd\":\"17:45:00\",\"days\":\"1010000\",\"email\":\"ops@fleet.example\",\"phone\":\"0811112222\""));

        // The server refuses an alert type it does not know; the screen stays.
        ChangeNotificationStatusActivity refused = Robolectric.buildActivity(ChangeNotificationStatusActivity.class,
                new Intent().putExtra("alertId", "99")).setup().get();
        // Alert id 99 comes with no type extra; the refusal toast is shown, the screen does not
        // finish and nothing is started.
        refused.findViewById(R.id.saveButton).performClick();
        waitFor(() -> "Unknown alert type.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.isFinishing());
        assertNull(nextStarted());

        // A failing server also leaves the screen open, so the user can retry the save.
        answerHttpErrors();
        refused.findViewById(R.id.saveButton).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("HTTP 500"));
        assertFalse(refused.isFinishing());
    }

    @Test
    public void todaysDeviceCommandsRefreshAndNone() throws Exception {
        signIn("admin", "admin123");
        DeviceCommandActivity commands = Robolectric.setupActivity(DeviceCommandActivity.class);
        RecyclerView list = commands.findViewById(R.id.deviceCommandRecyclerView);
        TextView noReport = commands.findViewById(R.id.no_reportTextView);
        waitFor(() -> list.getAdapter() != null);

        // Today's seed commands, oldest first, for all the group's vehicles.
        assertEquals(Arrays.asList("1KB-2041", "POL-191", "70-1523", "NMB-117"), texts(list, R.id.registrationTextView));
        assertEquals(Arrays.asList("Request location", "Request location", "Engine cut", "Reboot device"), texts(list, R.id.commandTextView));
        assertEquals(Arrays.asList("Delivered", "Delivered", "Sent", "Failed"), texts(list, R.id.statusTextView));
        assertEquals(View.GONE, noReport.getVisibility());

        // The seed lives in a private field of the server object; clearing its deviceCommands list
        // makes the next refresh return none for the rest of this test.
        Field data = TrackingServer.class.getDeclaredField("data");
        data.setAccessible(true);
        Object seed = data.get(server);
        Field sent = seed.getClass().getDeclaredField("deviceCommands");
        sent.setAccessible(true);
        ((List<?>) sent.get(seed)).clear();
        // A refresh with no commands shows the empty text and a toast naming the period.
        pull(commands.findViewById(R.id.swipe_container));
        waitFor(() -> noReport.getVisibility() == View.VISIBLE);
        assertEquals("No device commands found for this period.", ShadowToast.getTextOfLatestToast());

        answerHttpErrors();
        SwipeRefreshLayout swipe = commands.findViewById(R.id.swipe_container);
        // Refreshing is turned on first, so the wait below proves that the error path turns it
        // off, rather than passing because it was never on.
        swipe.setRefreshing(true);
        pull(swipe);
        waitFor(() -> !swipe.isRefreshing());
        // The progress view is hidden again after the failure.
        assertEquals(View.GONE, commands.findViewById(R.id.avi_progress).getVisibility());
    }

    // ---- helpers ----

    /** Starts the activity that the app started last, as the system would. */
    static <T extends Activity> T open(Class<T> type) {
        // Fails at once if the last start was for another screen, instead of building the wrong
        // activity.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Discards every queued start until nextStarted returns null.
     */
    static void drain() {
        while (nextStarted() != null) ;
    }

    private static RecyclerView settingsList(NotificationSettingActivity settings) {
        // Waits for the adapter, as the list is filled only after loading.
        RecyclerView list = settings.findViewById(R.id.notificationSettingRecyclerView);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static void pickTime(Activity screen, int field, int hour, int minute) {
        // Clicking the field opens a TimePickerDialog; setting it and pressing OK runs the
        // screen's own listener, so the screen formats the time itself.
        screen.findViewById(field).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static void pull(SwipeRefreshLayout swipe) throws Exception {
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read and onRefresh is called directly. This runs the screen's refresh code without a
        // drag and without setting the refreshing flag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    static void layout(View view, int heightDp) {
        // Converts dp to pixels by screen density: 200dp at density 2.0 gives 400px.
        int height = (int) (heightDp * view.getResources().getDisplayMetrics().density);
        // Both specs are EXACTLY, so the list takes 1080px by that height whatever its content.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    static View row(RecyclerView list, int position) {
        // A 5000dp height lets these short lists bind every row; a position that is not laid out
        // would make findViewByPosition return null.
        layout(list, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView view = row(list, i).findViewById(id);
            // Switch is a TextView whose text does not show its state, so it is checked first and
            // read as on or off.
            texts.add(view instanceof Switch ? (((Switch) view).isChecked() ? "on" : "off") : view.getText().toString());
        }
        return texts;
    }

    /** What the server stand-in answers to a form post. */
    static String post(String address, String file, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST; the form is written as-is, so the
        // caller must pass it already encoded.
        HttpURLConnection http = (HttpURLConnection) new URL("http://" + address + "/" + file).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failing post surfaces as an exception
        // rather than an error body.
        return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
