/*
 * Runs the app under Robolectric against the test server provided by ServerTest: it sets up the
 * splash screen, fills the login form with the server address and seed credentials, taps login,
 * then builds whichever activity the app starts next and waits until the dashboard's alert count
 * is a number. Each screen is drawn into a PNG under target/screens and the status counts are
 * printed. The show helper turns a started intent into a running activity, because Robolectric
 * records started activities instead of launching them.
 */
package app.georadius.geoth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): starts the tracking-server stand-in on this machine and the app in its host,
 * Robolectric, from the launcher; signs in with a seed account through the login screen and shows
 * the dashboard, saving a picture of each screen to target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends ServerTest {

    @Test
    public void start() throws Exception {
        System.out.println("Tracking server stand-in on " + address());
        // Setting up the splash screen is what produces the first started intent, read on the next
        // line.
        Robolectric.setupActivity(SplashActivity.class);

        // The server field gets the test server's address, so the app's requests reach this
        // machine.
        Activity login = show(nextStarted());
        ((EditText) login.findViewById(R.id.serverEditText)).setText(address());
        ((EditText) login.findViewById(R.id.userNameEditText)).setText("admin");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("admin123");
        save(login, "login");
        // The click sends the login request; its answer arrives asynchronously, hence the polling
        // wait below.
        login.findViewById(R.id.loginButton).performClick();

        // A one-element array lets the lambda store the intent it finds, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        Activity dashboard = show(started[0]);
        TextView alerts = dashboard.findViewById(R.id.alertCountTextView);
        // The alert count becomes all digits only once the dashboard's data has loaded, so the
        // picture is taken after that.
        waitFor(() -> alerts.getText().toString().matches("\\d+"));
        save(dashboard, "dashboard");
        System.out.println("Counts: moving " + text(dashboard, R.id.movingTextView) + ", idle " + text(dashboard, R.id.idleTextView)
                + ", stopped " + text(dashboard, R.id.stoppedTextView) + ", no data " + text(dashboard, R.id.noDataTextView)
                + ", all " + text(dashboard, R.id.allDataTextView) + ", alerts " + alerts.getText());
    }

    private static Activity show(Intent intent) throws Exception {
        // The intent names its target by class name; resolving it gives the class to build, and
        // asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, so the returned activity is
        // laid out and showing.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("On screen: " + type.getSimpleName());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view has a size after setup, so the bitmap matches it; a zero width or height
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first run; its result is ignored, and a failure
        // would surface when the stream opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
