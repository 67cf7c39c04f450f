/*
 * Checks the parking alarm. A push that carries a device_id makes the messaging service start the
 * alarm screen; the screen plays a looping tone and blinks the message until exit, view or back
 * stops it. ShadowMediaPlayer must be given media info before a tone is created, so each test sets
 * it first. The tone is read from the screen's private player field by reflection.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.ParkingAlertActivity;
import app.georadius.geoth.activity.SplashActivity;
import app.georadius.geoth.common.ParkingMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class ParkingAlertTest extends ServerTest {

    @Test
    public void toneBlinksAndExitOrViewEndIt() throws Exception {
        signIn("admin", "admin123");
        // Robolectric plays no sound: it needs to be told the tone's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // A push without a device starts nothing; a parking push starts the alarm.
        push(new Intent().putExtra("message", "no device"));
        // Without device_id, the push starts no screen.
        assertNull(nextStarted());
        push(new Intent().putExtra("device_id", "1001").putExtra("message", "1KB-2041 moved while parked"));
        Intent alert = nextStarted();
        assertEquals(ParkingAlertActivity.class.getName(), alert.getComponent().getClassName());
        // The device id is passed on to the alarm screen unchanged.
        assertEquals("1001", alert.getStringExtra("device_id"));

        ParkingAlertActivity first = Robolectric.buildActivity(ParkingAlertActivity.class, alert).setup().get();
        MediaPlayer tone = tone(first);
        assertTrue(tone.isPlaying());
        // Looping keeps the 500 ms tone sounding until the user acts.
        assertTrue(tone.isLooping());
        TextView message = first.findViewById(R.id.deviceNoTextView);
        assertEquals("1KB-2041 moved while parked", message.getText().toString());
        // Waiting for invisible and then visible proves the message blinks repeatedly, not that it
        // was hidden once.
        waitFor(() -> message.getVisibility() == View.INVISIBLE);
        waitFor(() -> message.getVisibility() == View.VISIBLE);
        // Exit stops the tone and closes the screen without starting another.
        first.findViewById(R.id.exitTextView).performClick();
        assertFalse(tone.isPlaying());
        assertTrue(first.isFinishing());

        ParkingAlertActivity second = Robolectric.buildActivity(ParkingAlertActivity.class, alert).setup().get();
        // View stops the tone, reports the status update in a toast and starts the splash screen.
        // The toast is awaited because it appears only later.
        second.findViewById(R.id.viewTextView).performClick();
        assertFalse(tone(second).isPlaying());
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Parking status updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backEndsToneAndBlinking() throws Exception {
        // This test sets media info but does not sign in, so it runs the alarm screen without a
        // session.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ActivityController<ParkingAlertActivity> alarm = Robolectric.buildActivity(ParkingAlertActivity.class,
                new Intent().putExtra("device_id", "1001").putExtra("message", "moved")).setup();
        TextView message = alarm.get().findViewById(R.id.deviceNoTextView);
        waitFor(() -> message.getVisibility() == View.INVISIBLE);
        alarm.get().onBackPressed();
        // After back and full teardown the player must reach END, which is the state a released
        // player is in.
        alarm.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone(alarm.get())).getState());
        // Running the looper 1.5 s after teardown and seeing the message still invisible shows
        // that blinking stopped as well.
        runLooperFor(1500);
        assertEquals(View.INVISIBLE, message.getVisibility());
    }

    /** Hands a message to the app's push handler as the host does. */
    private static void push(Intent message) {
        // Delivers the intent through onStartCommand with flags 0 and start id 1, the call the
        // system makes for a started service.
        Robolectric.buildService(ParkingMessagingService.class, message).create().startCommand(0, 1);
    }

    private static MediaPlayer tone(ParkingAlertActivity activity) throws Exception {
        // The player is private to the screen, so it is read by reflection.
        java.lang.reflect.Field field = ParkingAlertActivity.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }
}
