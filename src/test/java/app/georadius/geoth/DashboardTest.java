/*
 * Drives DashboardActivity under Robolectric against the test server, signed in as the seed admin:
 * it checks the summary counters, bar chart and distances, the live list's rows and filters, the
 * map's markers and toggles, the bottom navigation and recreation. Each test builds the activity
 * through signedInDashboard and ends in leaveDashboard, which pauses and stops it. Reflection on
 * the shown fragment's fields (interwall, interval, mHandler) shortens the poll period or wraps
 * its handler, and settle idles the main looper and waits until no OkHttp call threads remain, so
 * asynchronous answers are in before assertions.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.BillingsActivity;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.activity.GoogleMapDetailsActivity;
import app.georadius.geoth.activity.ReportsActivity;
import app.georadius.geoth.activity.UserAddActivity;
import app.georadius.geoth.activity.VehicleEditActivity;
import app.georadius.geoth.common.UserPreference;
import app.georadius.geoth.fragment.DashboadFragment;
import app.georadius.geoth.fragment.LiveFragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Jobs 4, 5 and 6 (Dashboard, Live and Map tabs of DashboardActivity) and its bottom navigation.
 * Seed vehicles of group 10 (tracking-seed.json): moving 1KB-2041 (car), 2KT-5512 (van), POL-191
 * (police); idle 30-8870 (bus), SCT-9008 (scooty); stopped 70-1523 (truck), NMB-117 (bike);
 * no data 3KK-6630 (car, no coordinates).
 */
public class DashboardTest extends ServerTest {

    /**
     * Kept so leaveDashboard can pause and stop the same activity, and so tests can pause, resume
     * or recreate it.
     */
    private ActivityController<DashboardActivity> controller;
    private DashboardActivity dashboard;

    /**
     * The order matters: the activity is set up only after signIn returns.
     */
    private void signedInDashboard() {
        signIn("admin", "admin123");
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        dashboard = controller.get();
    }

    /** Stops the tabs' polling, so it does not run on into the next test. */
    @After
    public void leaveDashboard() {
        // The null check covers tests that fail before the dashboard is built.
        if (controller != null) controller.pause().stop();
    }

    /**
     * Only the fragment currently in dashboard_container; a tab swap yields a new view, which
     * tests compare by identity to detect the change.
     */
    private View tab() {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container).getView();
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is missing under root.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Sets a field of the shown tab's fragment. */
    private void setField(String name, Object value) throws Exception {
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // getDeclaredField looks only at the fragment's own class, so an inherited field would not
        // be found.
        Field field = shown.getClass().getDeclaredField(name);
        // setAccessible lets the test write private fields.
        field.setAccessible(true);
        field.set(shown, value);
    }

    /** The status counters: moving, idle, stopped, no data, all. */
    private String counts() {
        // Joins the five counters with single spaces, e.g. 3 moving, 2 idle, 2 stopped, 1 no data
        // and 8 in all give "3 2 2 1 8".
        StringBuilder counts = new StringBuilder();
        for (int id : new int[]{R.id.movingTextView, R.id.idleTextView, R.id.stoppedTextView, R.id.noDataTextView, R.id.allDataTextView}) {
            // Counters are read from the whole window, so they are found whichever tab is shown.
            counts.append(counts.length() > 0 ? " " : "").append(text(dashboard.getWindow().getDecorView(), id));
        }
        return counts.toString();
    }

    /** Asks the server directly, as the signed-in user, for the totals it computes. */
    private JsonObject serverData(String action) throws Exception {
        // Posts straight to the server's tracking.php, bypassing the app, so expected values come
        // from the server itself rather than being hard-coded.
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + address() + "/tracking.php").openConnection();
        // setDoOutput turns the request into a POST once the body below is written.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The saved user name and hash key make the request count as the signed-in user's.
            out.write(("{\"action\":\"" + action + "\",\"user_name\":\"" + pref("UserName") + "\",\"hash_key\":\""
                    + pref("HashKey") + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            // Only the answer's data object is returned; a missing data key gives null.
            return new Gson().fromJson(in, JsonObject.class).getAsJsonObject("data");
        }
    }

    /** Lets the requests already sent be answered and their answers delivered. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle(); // pending tab changes run and send their requests
        // The short sleep gives the requests just sent time to start their OkHttp threads, so the
        // wait below cannot pass before they exist.
        Thread.sleep(300);
        // OkHttp names a thread running a call with this prefix, so when none is left every sent
        // request has finished.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
    }

    /** The live list's rows, laid out tall enough to bind every one, by registration. */
    private Map<String, View> rows() {
        RecyclerView list = dashboard.findViewById(R.id.live_recyclerView);
        // An AT_MOST height of 40000 lets the list grow tall enough for every item to get a bound
        // holder, since RecyclerView binds only rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.AT_MOST));
        // Layout must follow measure; only then do the holder lookups below find the rows.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for an unbound row, which would throw
            // here if the layout were too short.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows are keyed by their shown registration, so two rows with one registration would
            // keep only the last.
            rows.put(text(row, R.id.vicalNoTextView), row);
        }
        return rows;
    }

    /**
     * The TreeSet sorts registrations, giving an order-free list to compare, e.g. {2KT-5512,
     * 1KB-2041} becomes [1KB-2041, 2KT-5512].
     */
    private static List<String> sorted(Map<String, View> rows) {
        return new ArrayList<>(new TreeSet<>(rows.keySet()));
    }

    private static int drawableId(ImageView view) {
        // Robolectric's shadow remembers which resource a drawable was created from, letting tests
        // compare icons by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void assertDetails(Intent intent, String lat, String lng, String status, String registration, String voice,
                                      String serial, String tag, String deviceId, String type) {
        // The intent must target GoogleMapDetailsActivity; then each of the nine string extras is
        // compared, with its key as failure message.
        assertEquals(GoogleMapDetailsActivity.class.getName(), intent.getComponent().getClassName());
        String[] keys = {"Latitude", "Longitude", "CarStatus", "RegistrationNo", "VoiceNo", "DeviceSerial", "DeviceTag", "DeviceId", "VehicleTypeId"};
        String[] values = {lat, lng, status, registration, voice, serial, tag, deviceId, type};
        // keys and values are parallel arrays, so their order must match.
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], values[i], intent.getStringExtra(keys[i]));
        }
    }

    /**
     * Checks the Dashboard tab's counters, alert count, bar chart and distances, then that polling
     * refills a cleared counter.
     */
    @Test
    public void dashboardSummary() throws Exception {
        signedInDashboard();
        // The weekly distance gains its km suffix only once loaded, so waiting on it means the
        // summary has arrived.
        waitFor(() -> text(tab(), R.id.distanceWeeklyTextView).endsWith(" km"));

        // The seed vehicles' statuses.
        assertEquals("3 2 2 1 8", counts());
        // The seed holds 18 alerts of today for the group's vehicles.
        assertEquals("18", text(tab(), R.id.alertCountTextView));
        // The chart's first data set holds one bar per counter, x from 0 to 4, with the counter
        // values as heights.
        BarDataSet bars = ((BarChart) tab().findViewById(R.id.barchart)).getData().getDataSetByIndex(0);
        assertEquals(5, bars.getEntryCount());
        float[] expected = {3, 2, 2, 1, 8};
        for (int i = 0; i < 5; i++) {
            assertEquals(i, bars.getEntryForIndex(i).getX(), 0f);
            assertEquals(expected[i], bars.getEntryForIndex(i).getY(), 0f);
        }
        // Distances are compared with the server's own totals at two decimals, e.g. 3.456 gives
        // "3.46 km"; Locale.ROOT keeps a point as decimal separator.
        JsonObject distances = serverData("extra");
        assertEquals(String.format(Locale.ROOT, "%.2f km", distances.get("totalTodayDistance").getAsDouble()), text(tab(), R.id.distanceTextView));
        assertEquals(String.format(Locale.ROOT, "%.2f km", distances.get("totalWeekDistance").getAsDouble()), text(tab(), R.id.distanceWeeklyTextView));

        // The poll brings the counts back; its 20 s are shortened, and a resume starts it again.
        Field interval = DashboadFragment.class.getDeclaredField("interwall");
        interval.setAccessible(true);
        // Set on the fragment now shown; if it were not a DashboadFragment, set would throw
        // IllegalArgumentException.
        interval.set(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container), 200);
        controller.pause().resume();
        settle();
        ((TextView) dashboard.findViewById(R.id.movingTextView)).setText("");
        // Clearing the moving counter first means a match can only come from a later poll
        // rewriting it.
        waitFor(() -> counts().equals("3 2 2 1 8"));
    }

    /**
     * Checks that quick pause and resume leave a single poller and that HTTP error answers do not
     * change the counters.
     */
    @Test
    public void summaryPollsOnceAndOutlivesHttpErrors() throws Exception {
        signedInDashboard();
        waitFor(() -> text(tab(), R.id.alertCountTextView).matches("\\d+"));
        // The threads that post a poll, noted as they post: a quick pause and resume leaves one.
        Set<Thread> pollers = ConcurrentHashMap.newKeySet();
        // The subclass records each thread that schedules a message through the handler, whether
        // by post or send, since both go through sendMessageAtTime.
        setField("mHandler", new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                pollers.add(Thread.currentThread());
                // It still delegates, so the poll keeps running as before.
                return super.sendMessageAtTime(msg, uptimeMillis);
            }
        });
        setField("interwall", 200);
        controller.pause().resume();
        // 50 ms between the two pause and resume pairs is shorter than the 200 ms period, so a
        // second loop could overlap the first.
        Thread.sleep(50);
        controller.pause().resume();
        Thread.sleep(500);
        // Clearing after 500 ms drops threads noted during start-up; the next 500 ms window spans
        // about two periods.
        pollers.clear();
        Thread.sleep(500);
        // The set counts distinct threads, not posts, so repeated posts from one thread still give
        // 1.
        assertEquals(1, pollers.size());

        // Polls answered with an HTTP error leave the counts as they were.
        answerHttpErrors();
        // A second of looper time lets several polls meet the error answers before the counters
        // are read.
        runLooperFor(1000);
        assertEquals("3 2 2 1 8", counts());
    }

    /**
     * Checks that the live refresh resumes after a search, that an HTTP error leaves the screen
     * usable, and that a late timeout is harmless.
     */
    @Test
    public void liveRefreshAfterSearchHttpErrorAndLateTimeout() throws Exception {
        signedInDashboard();
        waitFor(() -> text(tab(), R.id.alertCountTextView).matches("\\d+"));
        // Opens the Live tab; the wait below needs both its list and that list's adapter.
        dashboard.findViewById(R.id.liveRLayout).performClick();
        waitFor(() -> dashboard.findViewById(R.id.live_recyclerView) != null
                && ((RecyclerView) dashboard.findViewById(R.id.live_recyclerView)).getAdapter() != null);

        // A search longer than the refresh period pauses the refresh; clearing it starts it again.
        setField("interval", 200);
        // Restarting after the field change applies the 200 ms refresh period.
        controller.pause().resume();
        SearchView search = dashboard.findViewById(R.id.searchView);
        search.setQuery("k", false);
        // 600 ms is three refresh periods with the query still set.
        Thread.sleep(600);
        settle();
        search.setQuery("", false);
        ((TextView) dashboard.findViewById(R.id.movingTextView)).setText("");
        // The cleared counter can only be refilled by a refresh after the search ends.
        waitFor(() -> counts().equals("3 2 2 1 8"));

        // An HTTP error answer shows the empty text and leaves the tabs and filters usable.
        answerHttpErrors();
        // The current tab view is kept so the wait can see it replaced by a new one.
        View before = tab();
        dashboard.findViewById(R.id.liveRLayout).performClick();
        // The wait needs both a new tab view and a clickable Map button.
        waitFor(() -> tab() != before && dashboard.findViewById(R.id.mapRLayout).isClickable());
        assertEquals(View.VISIBLE, tab().findViewById(R.id.emptyTextView).getVisibility());
        assertTrue(dashboard.findViewById(R.id.idleLayout).isClickable());

        // A request that times out after its tab has gone is dropped quietly.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Points the saved server at a socket that listens but never answers, so requests
            // connect and then wait for the read timeout.
            new UserPreference(RuntimeEnvironment.getApplication()).saveData("DomainName", "127.0.0.1:" + silent.getLocalPort());
            // The Live tab sends its request, then the Dashboard tab replaces it before any
            // answer, so the timeout lands after the Live fragment is gone.
            dashboard.findViewById(R.id.liveRLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dashboard.findViewById(R.id.dashboardRLayout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(11000); // OkHttp's read timeout is 10 s
            // The test passes if nothing throws when the timed-out call is delivered.
            settle();
        }
    }

    /**
     * Opens the Map tab with the server stopped, so its buttons are tapped before any map exists
     * and the load fails.
     */
    @Test
    public void mapButtonsBeforeTheMapAndAFailedLoad() throws Exception {
        signedInDashboard();
        waitFor(() -> text(tab(), R.id.alertCountTextView).matches("\\d+"));
        // With the server stopped, the Map tab's request cannot succeed.
        server.stop();
        dashboard.findViewById(R.id.mapRLayout).performClick();
        // executePendingTransactions puts the Map tab's views in place at once, so its buttons can
        // be found.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        // Tapped before the map is ready, the buttons do nothing.
        dashboard.findViewById(R.id.traffic_fab).performClick();
        dashboard.findViewById(R.id.map_view_fab).performClick();
        // A failed load leaves the tabs and filters usable.
        waitFor(() -> dashboard.findViewById(R.id.liveRLayout).isClickable() && dashboard.findViewById(R.id.idleLayout).isClickable());
    }

    /**
     * Checks the Live tab's rows against the seed, the search, a row click and status filters,
     * including after a poll.
     */
    @Test
    public void liveList() throws Exception {
        signedInDashboard();
        waitFor(() -> text(tab(), R.id.alertCountTextView).matches("\\d+"));

        dashboard.findViewById(R.id.liveRLayout).performClick();
        settle();
        Map<String, View> rows = rows();
        assertEquals(8, rows.size());
        assertEquals("3 2 2 1 8", counts());
        View car = rows.get("1KB-2041");
        assertEquals("64 km/h", text(car, R.id.speedTextView));
        // The expected distance is the server's own value for that vehicle, formatted as in the
        // summary.
        JsonObject carDistance = serverData("extra").getAsJsonArray("vehicleData").get(0).getAsJsonObject(); // 1001
        assertEquals(String.format(Locale.ROOT, "%.2f km", carDistance.get("todayDistance").getAsDouble()), text(car, R.id.distanceTextView));
        assertEquals("34.1 L", text(car, R.id.fuelTextView)); // 62 % of a 55 L tank
        assertEquals("Sales 1", text(car, R.id.licenceCardTextView));
        // The moving car shows dashes for halt time, while the stopped bike below shows hours,
        // minutes and seconds.
        assertEquals("-----", text(car, R.id.haltTimeTextView));
        // Coordinates show with six decimals, while the details intent below gets them unpadded,
        // e.g. 13.751030 against 13.75103.
        assertEquals("13.751030 , 100.563700", text(car, R.id.coordinateTextView));
        // The icon depends on type and status: green for the moving car, red for the stopped bike,
        // yellow for the idle scooty and black for the no-data car.
        assertEquals(R.drawable.ic_car_green, drawableId(car.findViewById(R.id.carImageView)));
        View bike = rows.get("NMB-117");
        assertEquals("83 %", text(bike, R.id.fuelTextView)); // no tank capacity
        assertEquals("03:05:12", text(bike, R.id.haltTimeTextView));
        assertEquals(R.drawable.bike_red, drawableId(bike.findViewById(R.id.carImageView)));
        // A vehicle without a tag shows dashes in the licence card field.
        assertEquals("-----", text(rows.get("SCT-9008"), R.id.licenceCardTextView));
        assertEquals(R.drawable.scooty_yellow, drawableId(rows.get("SCT-9008").findViewById(R.id.carImageView)));
        assertEquals(R.drawable.ic_car_black, drawableId(rows.get("3KK-6630").findViewById(R.id.carImageView)));
        assertFalse(rows.get("3KK-6630").hasOnClickListeners()); // no coordinates, no details

        // The search card shows and hides; typing keeps the registrations holding the text.
        View card = dashboard.findViewById(R.id.search_cardView);
        // The search button toggles the card: this tap shows it, the later second tap hides it.
        dashboard.findViewById(R.id.search_fab).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        SearchView search = dashboard.findViewById(R.id.searchView);
        // The lower-case k matches the upper-case K in three registrations, so the filter ignores
        // case.
        search.setQuery("k", false);
        assertEquals(List.of("1KB-2041", "2KT-5512", "3KK-6630"), sorted(rows()));
        // 3KK-6630 has no sensors; its row was 30-8870's, whose door was open.
        assertEquals(R.drawable.cardoortrans, drawableId(rows().get("3KK-6630").findViewById(R.id.doorImageView)));
        search.setQuery("", false);
        // Clearing the query brings all eight rows back.
        assertEquals(8, rows().size());
        dashboard.findViewById(R.id.search_fab).performClick();
        assertEquals(View.GONE, card.getVisibility());

        // A row opens the vehicle's details.
        rows().get("1KB-2041").performClick();
        // nextStarted yields the intent the row click started.
        Intent details = nextStarted();
        // CarStatus is 2 for this moving car and 0 for the stopped truck checked in the map test.
        assertDetails(details, "13.75103", "100.5637", "2", "1KB-2041", "0861110001", "860112040001", "Sales 1", "1001", "1");
        // deviceTypeId is checked apart, since assertDetails does not cover it.
        assertEquals("3", details.getStringExtra("deviceTypeId"));

        // Tapped on the Live tab, a status filters the list in place.
        dashboard.findViewById(R.id.idleLayout).performClick();
        settle();
        // On the Live tab the idle filter keeps only the two idle vehicles.
        assertEquals(List.of("30-8870", "SCT-9008"), sorted(rows()));
        // Tapped on the Dashboard tab, it opens the Live tab with only that status.
        dashboard.findViewById(R.id.dashboardRLayout).performClick();
        // Waiting for the alert count view confirms the Dashboard tab is shown before the stopped
        // filter is tapped.
        waitFor(() -> tab().findViewById(R.id.alertCountTextView) != null);
        dashboard.findViewById(R.id.stoppedLayout).performClick();
        waitFor(() -> tab().findViewById(R.id.live_recyclerView) != null);
        settle();
        assertEquals(List.of("70-1523", "NMB-117"), sorted(rows()));

        // Once the poll has swapped fresh data in, the search filters that data.
        Field interval = LiveFragment.class.getDeclaredField("interval");
        interval.setAccessible(true);
        // The 200 ms period goes on the LiveFragment now shown.
        interval.set(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container), 200);
        controller.pause().resume();
        settle();
        dashboard.findViewById(R.id.idleLayout).performClick();
        settle();
        ((SearchView) dashboard.findViewById(R.id.searchView)).setQuery("", false);
        // With the idle filter set and an empty query, the rows come from the latest poll,
        // filtered to idle.
        assertEquals(List.of("30-8870", "SCT-9008"), sorted(rows()));
    }

    /**
     * Checks the Map tab's markers and icons, the info window, status filtering and the traffic
     * and map type toggles.
     */
    @Test
    public void map() throws Exception {
        signedInDashboard();
        waitFor(() -> text(tab(), R.id.alertCountTextView).matches("\\d+"));
        dashboard.findViewById(R.id.mapRLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getMapAsync delivers the map in a callback, so the array holds it for the wait below.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container)
                .getChildFragmentManager().findFragmentById(R.id.track_map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the camera move ends, then markers are drawn
            // Seven markers, not eight: 3KK-6630 has no coordinates and so gets no marker.
            return map[0] != null && map[0].getMarkers().size() == 7;
        });

        // Icon ids by marker title, compared as a whole map so marker order does not matter.
        Map<String, Integer> icons = new HashMap<>();
        for (Marker m : map[0].getMarkers()) {
            icons.put(m.getTitle(), m.getIcon().getResourceId());
        }
        Map<String, Integer> expected = new HashMap<>();
        // By these expected values, moving vehicles use green drawables, idle ones names ending in
        // 1 and stopped ones names ending in 0.
        expected.put("1KB-2041", R.drawable.green_car_map);
        expected.put("2KT-5512", R.drawable.van_green);
        expected.put("POL-191", R.drawable.police_green);
        expected.put("30-8870", R.drawable.bus_1);
        expected.put("SCT-9008", R.drawable.scooty_1);
        expected.put("70-1523", R.drawable.truck_0);
        expected.put("NMB-117", R.drawable.bike_0);
        assertEquals(expected, icons);

        // The info window opens the vehicle's details.
        for (Marker m : map[0].getMarkers()) {
            if (m.getTitle().equals("70-1523")) {
                // clickInfoWindow fires the info window listener for the truck's marker.
                map[0].clickInfoWindow(m);
            }
        }
        assertDetails(nextStarted(), "13.707", "100.57", "0", "70-1523", "0861110002", "860112040002", "Cargo A", "1002", "2");

        // A status redraws only that status's vehicles.
        dashboard.findViewById(R.id.idleLayout).performClick();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The idle filter leaves just the two idle vehicles' markers.
            return map[0].getMarkers().size() == 2;
        });
        List<String> titles = new ArrayList<>();
        for (Marker m : map[0].getMarkers()) {
            titles.add(m.getTitle());
        }
        // List equality checks order, so the markers must be added in this order.
        assertEquals(List.of("30-8870", "SCT-9008"), titles);

        // Traffic and satellite toggles.
        ImageView traffic = dashboard.findViewById(R.id.traffic_fab);
        ImageView mapType = dashboard.findViewById(R.id.map_view_fab);
        traffic.performClick();
        assertTrue(map[0].isTrafficEnabled());
        assertEquals(R.drawable.traffic_icon, drawableId(traffic));
        // Switching to hybrid also turns traffic off and resets its icon; the map type icon then
        // offers the standard view.
        mapType.performClick();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map[0].getMapType());
        assertFalse(map[0].isTrafficEnabled());
        assertEquals(R.drawable.traffic_off, drawableId(traffic));
        assertEquals(R.drawable.ic_standard, drawableId(mapType));
        // A second tap returns to the normal map, and the icon offers satellite again.
        mapType.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
        assertEquals(R.drawable.ic_satellite, drawableId(mapType));
    }

    /**
     * Selecting each bottom item must start its screen, matched through the two parallel arrays.
     */
    @Test
    public void bottomNavigation() {
        signedInDashboard();
        BottomNavigationView bar = dashboard.findViewById(R.id.bottom_navigation);
        int[] items = {R.id.reports_menu, R.id.billing_menu, R.id.user_add_menu, R.id.vehical_menu};
        Class<?>[] screens = {ReportsActivity.class, BillingsActivity.class, UserAddActivity.class, VehicleEditActivity.class};
        for (int i = 0; i < items.length; i++) {
            // setSelectedItemId fires the item listener as a tap would.
            bar.setSelectedItemId(items[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * After recreation from any tab, the recreated activity shows the Dashboard tab.
     */
    @Test
    public void eachTabSurvivesRecreation() {
        signedInDashboard();
        for (int id : new int[]{R.id.dashboardRLayout, R.id.liveRLayout, R.id.mapRLayout}) {
            // controller.get() is read each time, since recreate replaces the activity.
            controller.get().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof DashboadFragment);
        }
    }
}
