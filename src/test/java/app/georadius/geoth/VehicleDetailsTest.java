/*
 * Drives the vehicle details screen against the local tracking server, which is seeded with two
 * vehicles. Helpers open the screen with the extras a Live row sends and switch tabs through
 * whatever fragment sits in details_container. They get the map from the history fragment's child
 * map fragment and read back polylines, markers, list rows and toasts. Every test signs in first,
 * so that DomainName and the session keys in preferences reach the server; answerWith and
 * answerHttpErrors then send later requests elsewhere. Answers arrive on the main looper, so the
 * tests call waitFor, idle or idleFor between each action and its check.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.activity.GoogleMapDetailsActivity;
import app.georadius.geoth.activity.MovingTripActivity;
import app.georadius.geoth.api.ApiClient;
import app.georadius.geoth.api.ApiInterface;
import app.georadius.geoth.dao_class.ReturnJson;
import app.georadius.geoth.fragment.GooglePolyLineFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;


/** Jobs 7 to 10: a vehicle's details (route history, alerts, trips, edit), opened with the Live row's extras. */
public class VehicleDetailsTest extends ServerTest {
    // Seed vehicles: registration, voice no, serial, tag, device id, type id.
    private static final String[] CAR = {"1KB-2041", "0861110001", "860112040001", "Sales 1", "1001", "1"};
    /**
     * The truck's alerts test expects no alerts for today, unlike the car.
     */
    private static final String[] TRUCK = {"70-1523", "0861110002", "860112040002", "Cargo A", "1002", "2"};
    // Vehicle 1001 today: its first and last route points.
    private static final LatLng START = new LatLng(13.8062, 100.5262), END = new LatLng(13.75103, 100.5637);

    /**
     * Returns only once touches are allowed again, so callers start from a finished history load;
     * if the load fails over HTTP, the wait still ends, which the HTTP error test relies on.
     */
    private static GoogleMapDetailsActivity details(String[] v) {
        GoogleMapDetailsActivity details = Robolectric.buildActivity(GoogleMapDetailsActivity.class, detailsIntent(v)).setup().get();
        // The route history blocks the window's touches until it has loaded.
        waitFor(() -> touchable(details));
        return details;
    }

    /**
     * Position and status are the same for every vehicle; only the six vehicle fields vary, taken
     * by index in the order of CAR and TRUCK.
     */
    private static Intent detailsIntent(String[] v) {
        return new Intent(RuntimeEnvironment.getApplication(), GoogleMapDetailsActivity.class)
                .putExtra("Latitude", "13.75").putExtra("Longitude", "100.56").putExtra("CarStatus", "2")
                .putExtra("RegistrationNo", v[0]).putExtra("VoiceNo", v[1]).putExtra("DeviceSerial", v[2])
                .putExtra("DeviceTag", v[3]).putExtra("DeviceId", v[4]).putExtra("VehicleTypeId", v[5])
                .putExtra("deviceTypeId", "3");
    }

    /**
     * Idling lets the tab's fragment transaction commit before the container is read, so the
     * fragment returned is the one the click put there.
     */
    private static Fragment tab(GoogleMapDetailsActivity details, int tab) {
        details.findViewById(tab).performClick();
        idle();
        return details.getSupportFragmentManager().findFragmentById(R.id.details_container);
    }

    /**
     * getMapAsync hands the map to a callback, so the one-element array captures it and idle runs
     * that callback; if it has not run, null is returned.
     */
    private static GoogleMap map(Fragment history) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) history.getChildFragmentManager().findFragmentById(R.id.track_map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * The tests expect one red line for each high-speed start named in their comments, for example
     * one for today's 63 km/h point.
     */
    private static int red(GoogleMap map) {
        int red = 0;
        for (Polyline p : map.getPolylines()) red += p.getColor() == Color.RED ? 1 : 0;
        return red;
    }

    /** Each marker's title, the place for an idle marker. */
    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        // The pattern keeps what lies between "Location: </b>" and a trailing "<p>"; a title that
        // does not match is returned whole, which is how "Starting Point" and "Ending Point" pass
        // through.
        for (Marker m : map.getMarkers()) titles.add(m.getTitle().replaceAll(".*Location: </b>(.*?)<p>$", "$1"));
        return titles;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    /** Texts of a list's rows, each row's texts joined by "|". */
    private static List<String> rows(RecyclerView list) {
        // RecyclerView creates row views only after measure and layout, and the exact 1000 by 5000
        // size leaves room for the few rows these tests read, so getChildCount covers them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder s = new StringBuilder();
            // Every direct child of a row is cast to TextView; callers split on "|" and pick
            // columns by index, such as the place at index 3 in an alert row.
            for (int j = 0; j < row.getChildCount(); j++) s.append(j == 0 ? "" : "|").append(((TextView) row.getChildAt(j)).getText());
            rows.add(s.toString());
        }
        return rows;
    }

    /** The compass bearing from a to b, in degrees. */
    private static double bearing(LatLng a, LatLng b) {
        // Initial great-circle bearing, in the range -180 to 180; for a at (0, 0) and b at (0, 1),
        // dl is positive and the second atan2 argument is 0, giving 90, due east.
        double f1 = Math.toRadians(a.latitude), f2 = Math.toRadians(b.latitude), dl = Math.toRadians(b.longitude - a.longitude);
        return Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1) * Math.sin(f2) - Math.sin(f1) * Math.cos(f2) * Math.cos(dl)));
    }

    /** The angle, in degrees, by which the marker's icon was turned. */
    private static double rotation(Marker marker) throws Exception {
        // The bitmap is read from the descriptor's private field, and Robolectric's shadow returns
        // the Matrix it was made from.
        Field bitmap = BitmapDescriptor.class.getDeclaredField("bitmap");
        bitmap.setAccessible(true);
        float[] v = {1, 0};
        // mapVectors ignores translation, so the unit vector (1, 0) comes out turned by the
        // matrix's rotation; a 90-degree turn gives (0, 1), and atan2 returns 90.
        shadowOf((Bitmap) bitmap.get(marker.getIcon())).getCreatedFromMatrix().mapVectors(v);
        return Math.toDegrees(Math.atan2(v[1], v[0]));
    }

    /** Opens Custom and picks the range's ends (days before today, hour, minute); null leaves an end empty. */
    private static Dialog customRange(View history, int[] from, int[] to) {
        history.findViewById(R.id.customTextView).performClick();
        // The range dialog opened by Custom is the latest dialog at this point, and the date and
        // time pickers that follow are read the same way.
        Dialog range = ShadowDialog.getLatestDialog();
        pick(range.findViewById(R.id.fromDateTimeTextView), from);
        pick(range.findViewById(R.id.toDateTimeTextView), to);
        // The dialog is returned so callers can check whether OK closed it.
        range.findViewById(R.id.okButton).performClick();
        return range;
    }

    private static void pick(View field, int[] when) {
        // Skipping the pick leaves that end empty, which the refusal test uses.
        if (when == null) return;
        field.performClick();
        LocalDate day = LocalDate.now().minusDays(when[0]);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so March, whose getMonthValue is 3, is passed as 2.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date is expected to open a time picker, which is then the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when[1], when[2]);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void routeHistoryTodayYesterdayAndCustomRange() {
        signIn("admin", "admin123");
        // The history fragment is the one in the container once details returns; its map then
        // holds one polyline for each pair of neighbouring points, so 12 points give 11.
        Fragment history = details(CAR).getSupportFragmentManager().findFragmentById(R.id.details_container);
        View view = history.getView();
        GoogleMap map = map(history);

        // Today: 12 points, the third at 63 km/h; idle at Victory Monument and Asok Junction.
        waitFor(() -> map.getPolylines().size() == 11);
        assertEquals(1, red(map));
        // Idle-place markers come first and the start and end markers last, which is why indexes 2
        // and 3 are the start and end here.
        assertEquals(List.of("Victory Monument", "Asok Junction", "Starting Point", "Ending Point"), titles(map));
        assertEquals(START, map.getMarkers().get(2).getPosition());
        assertEquals(END, map.getMarkers().get(3).getPosition());
        assertEquals("1KB-2041", text(view, R.id.registrationTextView));

        // Yesterday's whole day: 14 points, 66 and 71 km/h starts, 2 trips, 55 minutes moving, 13.76 km.
        view.findViewById(R.id.yesterdayTextView).performClick();
        // 14 points give 13 segments.
        waitFor(() -> map.getPolylines().size() == 13);
        assertEquals(2, red(map));
        assertEquals(List.of("Victory Monument", "Siam Square", "Bang Sue Depot", "Starting Point", "Ending Point"), titles(map));
        assertEquals("Distance 13.76km", text(view, R.id.distanceTextView));
        assertEquals("Trips 2Time 00:55", text(view, R.id.tipsTextView));

        // Three days ago 09:00 to 09:30: 5 points, the last one idle.
        customRange(view, new int[]{3, 9, 0}, new int[]{3, 9, 30});
        // 5 points give 4 segments, and none of them starts fast enough to be red.
        waitFor(() -> map.getPolylines().size() == 4);
        assertEquals(0, red(map));
        assertEquals(List.of("Victory Monument", "Starting Point", "Ending Point"), titles(map));

        // Two days ago the car did not move.
        customRange(view, new int[]{2, 0, 0}, new int[]{2, 23, 59});
        // With no points in the range, the map is cleared and both the text and the toast appear.
        waitFor(() -> view.findViewById(R.id.noHistoryTextView).getVisibility() == View.VISIBLE);
        assertEquals("No history for this period.", text(view, R.id.noHistoryTextView));
        assertEquals("No history found for this period.", ShadowToast.getTextOfLatestToast());
        assertTrue(map.getPolylines().isEmpty());
    }

    @Test
    public void replaySpeedStopZoomAndMapToggles() throws Exception {
        signIn("admin", "admin123");
        Fragment history = details(CAR).getSupportFragmentManager().findFragmentById(R.id.details_container);
        View view = history.getView();
        GoogleMap map = map(history);
        waitFor(() -> map.getPolylines().size() == 11);

        // idleFor moves the looper clock on so the camera animation ends before the zoom is read;
        // the zoom-outs start from the level the zoom-ins left, so the two blocks must stay in
        // this order.
        for (int i = 0; i < 4; i++) view.findViewById(R.id.zoomIn).performClick();
        idleFor(2000);
        assertEquals(18, map.getCameraPosition().zoom, 0);
        for (int i = 0; i < 5; i++) view.findViewById(R.id.zoomOut).performClick();
        idleFor(2000);
        assertEquals(10, map.getCameraPosition().zoom, 0);

        // Each button toggles, so a second click returns to the first state.
        view.findViewById(R.id.taffic).performClick();
        assertTrue(map.isTrafficEnabled());
        view.findViewById(R.id.taffic).performClick();
        assertFalse(map.isTrafficEnabled());
        view.findViewById(R.id.map_view_fab).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        view.findViewById(R.id.map_view_fab).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // 4X: 450 ms a segment, so the 11 segments take about 6 s (1X would take about 15 s).
        ((Spinner) view.findViewById(R.id.speedLimitSpinner)).setSelection(3);
        idle();
        View play = view.findViewById(R.id.playCarImageView);
        play.performClick();
        // The car icon turns to the first segment's compass bearing.
        List<LatLng> first = map.getPolylines().get(0).getPoints();
        // The bearing is checked right after play, before the looper runs, on the marker second
        // from the end; the moving car is read later as the last marker.
        assertEquals(bearing(first.get(0), first.get(1)), rotation(map.getMarkers().get(map.getMarkers().size() - 2)), 0.01);
        // At 450 ms a segment, 1500 ms takes the car past the first few points and away from
        // START.
        idleFor(1500);
        Marker car = map.getMarkers().get(map.getMarkers().size() - 1);
        assertNotEquals(START, car.getPosition());
        // While the replay runs, changing the range is refused with a toast.
        view.findViewById(R.id.yesterdayTextView).performClick();
        assertEquals("Please stop the replay first.", ShadowToast.getTextOfLatestToast());

        // A second click on play stops the replay, so the car must not move during the next 3 s.
        play.performClick();
        LatLng stopped = car.getPosition();
        idleFor(3000);
        assertEquals(stopped, car.getPosition());

        // A third click plays again, and 6000 ms is enough for the remaining segments, so the car
        // ends within 1e-3 degrees of END.
        play.performClick();
        idleFor(6000);
        LatLng end = map.getMarkers().get(map.getMarkers().size() - 1).getPosition();
        assertEquals(END.latitude, end.latitude, 1e-3);
        assertEquals(END.longitude, end.longitude, 1e-3);
        view.findViewById(R.id.yesterdayTextView).performClick(); // the replay has ended, so this is taken
        waitFor(() -> map.getPolylines().size() == 13);
    }

    @Test
    public void routeHttpErrorShowsNoHistoryAndTheMapButtonsWait() throws Exception {
        signIn("admin", "admin123");
        // The details screen loads only after the error server is in place, so its route request
        // fails and details still returns once the screen accepts touches.
        answerHttpErrors();
        View view = details(CAR).getSupportFragmentManager().findFragmentById(R.id.details_container).getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.noHistoryTextView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.avi_progress).getVisibility());
        // These clicks have no assertion; the test only needs them not to throw while no route is
        // loaded.
        view.findViewById(R.id.taffic).performClick();
        view.findViewById(R.id.map_view_fab).performClick();
    }

    @Test
    public void pointWithoutCoordinatesAndAnswersAfterLeaving() throws Exception {
        signIn("admin", "admin123");
        // Each point ends with the vehicleStatus key, so every use appends its status: two moving
        // points, the second with null coordinates, then an idle point.
        String point = "{\"direction\":\"90\",\"startDate\":\"\",\"endDate\":\"\",\"place\":\"\",\"speed\":\"30\",\"vehicleStatus\":";
        String route = "{\"result\":0,\"message\":\"\",\"data\":{\"sumOfDistance\":\"1.0\",\"registrationNo\":\"1KB-2041\",\"tripData\":["
                + point + "2,\"latitude\":13.8,\"longitude\":100.5}," + point + "2,\"latitude\":null,\"longitude\":null},"
                + point + "1,\"latitude\":13.9,\"longitude\":100.6}]}}";
        answerWith(200, route, 0);
        GoogleMap map = map(details(CAR).getSupportFragmentManager().findFragmentById(R.id.details_container));
        // Three points yield only one polyline, so the point with null coordinates adds no
        // segment.
        waitFor(() -> map.getPolylines().size() == 1);
        // The idle marker stands on the idle point.
        assertEquals(new LatLng(13.9, 100.6), map.getMarkers().get(0).getPosition());

        // Answers that come after the screen has gone: the route, then a failed alerts request.
        for (String body : new String[]{route, "x"}) {
            // The 500 ms delay lets the screen be destroyed before the answer arrives; the sleep
            // and idle then deliver it to the destroyed screen, and the test passes if nothing
            // throws. The body "x" is not JSON, so that answer fails.
            answerWith(200, body, 500);
            ActivityController<GoogleMapDetailsActivity> left = Robolectric.buildActivity(GoogleMapDetailsActivity.class, detailsIntent(CAR)).setup();
            tab(left.get(), R.id.alertsTextView);
            left.pause().stop().destroy();
            Thread.sleep(1500);
            idle();
        }
    }

    @Test
    public void eachTabSurvivesRecreation() {
        signIn("admin", "admin123");
        ActivityController<GoogleMapDetailsActivity> controller = Robolectric.buildActivity(GoogleMapDetailsActivity.class, detailsIntent(CAR)).setup();
        for (int id : new int[]{R.id.historyTextView, R.id.alertsTextView, R.id.tripsTextView, R.id.editTextView}) {
            tab(controller.get(), id);
            // Whatever tab was shown, the recreated screen is expected to hold
            // GooglePolyLineFragment, the route history.
            controller.recreate();
            idle();
            assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.details_container) instanceof GooglePolyLineFragment);
        }
    }

    @Test
    public void refusals() {
        signIn("admin", "admin123");
        GoogleMapDetailsActivity details = details(CAR);
        Fragment history = details.getSupportFragmentManager().findFragmentById(R.id.details_container);
        GoogleMap map = map(history);
        waitFor(() -> map.getPolylines().size() == 11);

        Dialog range = customRange(history.getView(), new int[]{1, 8, 0}, null);
        // With no end chosen, OK shows a toast and still closes the dialog.
        assertEquals("Please select the end date and time.", ShadowToast.getTextOfLatestToast());
        assertFalse(range.isShowing());
        idleFor(500);
        // After 500 ms the map still has today's 11 segments, so the refused range drew nothing.
        assertEquals(11, map.getPolylines().size());

        View edit = tab(details, R.id.editTextView).getView();
        Spinner type = edit.findViewById(R.id.vehicleTypeSpinner);
        // Ten vehicle types are expected from the server; entry 0 counts as no type chosen.
        waitFor(() -> type.getCount() == 10);
        type.setSelection(0);
        idle();
        edit.findViewById(R.id.submitButton).performClick();
        assertEquals("Please select a vehicle type.", ShadowToast.getTextOfLatestToast());
        idleFor(500);
        // The refused submit must not start the dashboard.
        assertNull(nextStarted());
    }

    @Test
    public void tripsAndEditAfterLeavingAndOnHttpErrors() throws Exception {
        signIn("admin", "admin123");
        for (int id : new int[]{R.id.tripsTextView, R.id.editTextView}) {
            ActivityController<GoogleMapDetailsActivity> screen = Robolectric.buildActivity(GoogleMapDetailsActivity.class, detailsIntent(CAR)).setup();
            // The history load finishes first, so only the tab's own request is held by
            // leaveBeforeAnswer while the screen is destroyed.
            waitFor(() -> touchable(screen.get()));
            leaveBeforeAnswer(screen, () -> tab(screen.get(), id));
        }

        // HTTP errors: the trips show the no-data text; the edit form has no types and refuses to submit.
        GoogleMapDetailsActivity details = details(CAR);
        // The screen loaded from the real server, so only the tab requests made after this point
        // get HTTP 500.
        answerHttpErrors();
        View trips = tab(details, R.id.tripsTextView).getView();
        waitFor(() -> touchable(details));
        assertEquals(View.VISIBLE, trips.findViewById(R.id.noTextView).getVisibility());
        View edit = tab(details, R.id.editTextView).getView();
        waitFor(() -> touchable(details));
        // With no types loaded, submit gives the same refusal as choosing entry 0.
        edit.findViewById(R.id.submitButton).performClick();
        assertEquals("Please select a vehicle type.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todaysAlertsOfTheVehicleOnly() throws Exception {
        signIn("admin", "admin123");
        RecyclerView alerts = tab(details(CAR), R.id.alertsTextView).getView().findViewById(R.id.alertDataRecyclerView);
        waitFor(() -> alerts.getAdapter() != null);
        List<String> rows = rows(alerts);
        assertEquals(4, rows.size());
        String[] types = {"Ignition on", "Geofence exit", "Over speed", "Over speed"};
        String[] places = {"Bang Sue Depot", "Bang Sue Depot", "Phahonyothin Rd", "Asok-Din Daeng Rd"};
        for (int i = 0; i < 4; i++) {
            // Column 1 is the registration and column 3 the place; column 2 is not checked.
            String[] row = rows.get(i).split("\\|");
            assertEquals(types[i], row[0]);
            assertEquals("1KB-2041", row[1]);
            assertEquals(places[i], row[3]);
        }

        // The truck had no alerts today.
        View none = tab(details(TRUCK), R.id.alertsTextView).getView();
        waitFor(() -> none.findViewById(R.id.noTextView).getVisibility() == View.VISIBLE);
        assertEquals("No data found.", text(none, R.id.noTextView));
        assertEquals("No alerts found for this period.", ShadowToast.getTextOfLatestToast());

        GoogleMapDetailsActivity car = details(CAR);
        answerHttpErrors();
        View failed = tab(car, R.id.alertsTextView).getView();
        // The failed request shows the app's errorText string as a toast and also shows the
        // no-data text.
        waitFor(() -> car.getString(R.string.errorText).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.noTextView).getVisibility());
    }

    @Test
    public void todaysTripsOpenTheirMovingSegments() throws Exception {
        signIn("admin", "admin123");
        RecyclerView trips = tab(details(CAR), R.id.tripsTextView).getView().findViewById(R.id.trip_recyclerView);
        waitFor(() -> trips.getAdapter() != null);
        List<String> rows = rows(trips);
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).contains("|From: Bang Sue Depot|To: Asok Junction|"));
        assertTrue(rows.get(1).contains("|From: Asok Junction|To: Asok-Din Daeng Rd|"));

        trips.getChildAt(0).performClick();
        Intent moving = nextStarted();
        assertEquals(MovingTripActivity.class.getName(), moving.getComponent().getClassName());
        assertEquals("1001", moving.getStringExtra("deviceId"));
        // The first column of a trip row is the start and end joined by " - ", and the extras must
        // rebuild that exact text.
        assertEquals(rows.get(0).split("\\|")[0],
                moving.getStringExtra("startDate") + " - " + moving.getStringExtra("endDate"));

        RecyclerView segments = Robolectric.buildActivity(MovingTripActivity.class, moving).setup().get()
                .findViewById(R.id.moving_recyclerView);
        waitFor(() -> segments.getAdapter() != null);
        List<String> parts = rows(segments);
        assertEquals(2, parts.size());
        assertTrue(parts.get(0).contains("|From: Bang Sue Depot|To: Victory Monument|"));
        assertTrue(parts.get(1).contains("|From: Victory Monument|To: Asok Junction|"));

        answerHttpErrors();
        RecyclerView none = Robolectric.buildActivity(MovingTripActivity.class, moving).setup().get()
                .findViewById(R.id.moving_recyclerView);
        // With the server answering 500, a second of looper time passes and the segment list is
        // still given no adapter.
        runLooperFor(1000);
        assertNull(none.getAdapter());
    }

    @Test
    public void editSavesTheVehicleAndOpensTheDashboard() throws Exception {
        signIn("admin", "admin123");
        View edit = tab(details(CAR), R.id.editTextView).getView();
        Spinner type = edit.findViewById(R.id.vehicleTypeSpinner);
        waitFor(() -> type.getCount() == 10);
        // VehicleTypeId "1" from the extras is expected to preselect "Car".
        assertEquals("Car", type.getSelectedItem());
        assertEquals("1KB-2041", text(edit, R.id.registrationNoEditText));
        assertEquals("860112040001", text(edit, R.id.deviceSerialEditText));
        assertEquals("Sales 1", text(edit, R.id.deviceTagEditText));
        assertEquals("0861110001", text(edit, R.id.voiceNoEditText));

        ((EditText) edit.findViewById(R.id.registrationNoEditText)).setText("1KB-2099");
        ((EditText) edit.findViewById(R.id.deviceTagEditText)).setText("Sales 9");
        // Entry 2 is "Truck", which must be saved as type id "2".
        type.setSelection(2);
        idle();
        assertEquals("Truck", type.getSelectedItem());
        edit.findViewById(R.id.submitButton).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        assertEquals(DashboardActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Vehicle updated.", ShadowToast.getTextOfLatestToast());

        ReturnJson saved = null;
        // The saved values are read back straight from the server, with a call run synchronously
        // on the test thread using the UserName and HashKey saved at sign-in; if vehicle 1001 is
        // missing, saved stays null and the next assertion throws.
        for (ReturnJson v : ApiClient.getClient2(pref("DomainName")).create(ApiInterface.class)
                .getSearchVehicleData("search_json", pref("UserName"), pref("HashKey")).execute().body().getData().getReturnJson()) {
            if (v.getDeviceId().equals("1001")) saved = v;
        }
        assertEquals("1KB-2099", saved.getRegistrationNo());
        assertEquals("Sales 9", saved.getDeviceTag());
        assertEquals("2", saved.getVehicleTypeId());
    }
}
