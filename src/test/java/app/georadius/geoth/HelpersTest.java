/*
 * Robolectric tests of shared helpers that run without the test server: a saved language applied
 * when LoginActivity starts, CarMoveAnimation moving a map marker and the camera, DateUtil's date
 * strings, and LoadingDailog showing and hiding. Each test builds its own activity or map host, so
 * no state passes between them.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import app.georadius.geoth.activity.LoginActivity;
import app.georadius.geoth.common.CarMoveAnimation;
import app.georadius.geoth.common.DateUtil;
import app.georadius.geoth.common.LoadingDailog;
import app.georadius.geoth.common.UserPreference;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    @Config(qualifiers = "fr")
    public void savedLanguageAppliesAndEnglishWhenNone() {
        // The "fr" qualifier changes the resource configuration but not the JVM default, which is
        // still English before any activity starts.
        assertEquals("en", Locale.getDefault().getLanguage());
        new UserPreference(RuntimeEnvironment.getApplication()).saveData("DefaultLanguage", "th");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("th", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The saved language also replaces the process-wide default Locale, not just the
        // activity's configuration.
        assertEquals("th", Locale.getDefault().getLanguage());
    }

    @Test
    public void carMovesWithTheCameraAndTakesAtLeastThreeSeconds() {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        SupportMapFragment fragment = new SupportMapFragment();
        // commitNow attaches the fragment at once, so getMapAsync can be called on the next line.
        host.getSupportFragmentManager().beginTransaction().add(fragment, "map").commitNow();
        GoogleMap[] map = new GoogleMap[1];
        // The one-element array lets the callback store the map. Idling the looper delivers it,
        // and without that idle map[0] would be null below.
        fragment.getMapAsync(ready -> map[0] = ready);
        shadowOf(Looper.getMainLooper()).idle();
        LatLng from = new LatLng(13.70, 100.50);
        LatLng to = new LatLng(13.80, 100.60);
        Marker car = map[0].addMarker(new MarkerOptions().position(from));

        long start = SystemClock.uptimeMillis();
        CarMoveAnimation.startcarAnimation(car, map[0], from, to, 1200, 90f, null);
        // The loop advances the looper in 16 ms steps until the marker reaches the target, with a
        // cap of 1000 steps (16 s of clock).
        for (int frame = 0; frame < 1000 && !car.getPosition().equals(to); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // For example, 188 steps of 16 ms make 3008 ms, which passes. Reaching the target by step
        // 187 (2992 ms) would fail.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
        // One more second lets the rotation and camera steps finish before the rotation, target
        // and zoom are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(90f, car.getRotation(), 0f);
        assertEquals(to, map[0].getCameraPosition().target);
        assertEquals(16f, map[0].getCameraPosition().zoom, 0f);
    }

    @Test
    public void dateUtilGivesTodayYesterdayAndTheWeekStart() {
        // The expected strings use yyyy-MM-dd in the default time zone. Stepping back 1 and then 5
        // more days gives today, day minus 1 and day minus 6.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        assertEquals(day.format(calendar.getTime()), new DateUtil().getTodayFromToDate());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(day.format(calendar.getTime()), new DateUtil().getYesterdayFromToDate());
        calendar.add(Calendar.DAY_OF_MONTH, -5);
        assertEquals(day.format(calendar.getTime()), new DateUtil().getWeeklyFromToDate());
    }

    @Test
    public void loadingDialogShowsAndHides() {
        LoadingDailog loading = new LoadingDailog(Robolectric.setupActivity(LoginActivity.class));
        loading.showDialog();
        // The dialog is kept so that the same instance is checked after hideDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        loading.hideDialog();
        assertFalse(dialog.isShowing());
    }

}
