package app.georadius.geoth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.LoginActivity;
import app.georadius.geoth.common.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import trackingserver.TrackingServer;

/**
 * Runs each test against a fresh tracking-server stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected TrackingServer server;
    private final List<HttpServer> answering = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // UserPreference keeps its first instance for the whole run, but each test has a new application.
        Field instance = UserPreference.class.getDeclaredField("yourPreference");
        instance.setAccessible(true);
        instance.set(null, null);
        server = TrackingServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
        for (HttpServer other : answering) other.stop(0);
    }

    /** Points the signed-in app at a server that answers every request with HTTP 500. */
    protected void answerHttpErrors() throws IOException {
        answerWith(500, "", 0);
    }

    /** Points the signed-in app at a server that answers every request with this status and body after a delay. */
    protected void answerWith(int status, String body, long delayMs) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        other.start();
        answering.add(other);
        new UserPreference(RuntimeEnvironment.getApplication()).saveData("DomainName", "127.0.0.1:" + other.getAddress().getPort());
    }

    /** Leaves the screen while the stand-in holds the request that open sends, then lets the answer arrive. */
    protected void leaveBeforeAnswer(ActivityController<?> screen, Runnable open) {
        synchronized (server) { // the stand-in answers each request while holding this lock
            open.run();
            screen.pause().stop().destroy();
        }
        runLooperFor(1000);
    }

    protected static boolean touchable(Activity screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
    }

    protected String address() {
        return "127.0.0.1:" + server.getPort();
    }

    /** Signs in through the login screen and waits until its keys are saved. */
    protected void signIn(String userName, String password) {
        new UserPreference(RuntimeEnvironment.getApplication()).remove("UserId");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.serverEditText)).setText(address());
        ((EditText) login.findViewById(R.id.userNameEditText)).setText(userName);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        waitFor(() -> !pref("UserId").isEmpty());
        nextStarted();
    }

    protected static String pref(String key) {
        return new UserPreference(RuntimeEnvironment.getApplication()).getData(key);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper, where the app's server answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for this long, so that answers pending meanwhile arrive. */
    protected static void runLooperFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
