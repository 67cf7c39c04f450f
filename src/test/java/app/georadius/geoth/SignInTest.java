/*
 * Checks sign-in against the local tracking server from ServerTest. The splash screen is expected
 * to open the login screen before sign-in and the dashboard after it. Empty fields must be refused
 * before any request goes out. A refused login or an HTTP error must show a toast and start no
 * other screen.
 */
package app.georadius.geoth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import app.georadius.artpowerlink.R;
import app.georadius.geoth.activity.DashboardActivity;
import app.georadius.geoth.activity.LoginActivity;
import app.georadius.geoth.activity.SplashActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public class SignInTest extends ServerTest {

    @Test
    public void splashLoginAndDashboard() {
        Robolectric.setupActivity(SplashActivity.class);
        // UserId is still empty here, because startServer drops the UserPreference instance kept
        // from earlier tests, so the splash screen is expected to pick the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        signIn("admin", "admin123");
        assertEquals(address(), pref("DomainName"));
        assertEquals("101", pref("UserId"));
        assertEquals("0812345678", pref("UserNo"));
        assertEquals("2", pref("UserTypeId"));
        assertEquals("10", pref("GroupId"));

        // signIn waited until UserId was saved, so a second splash launch is expected to go
        // straight to the dashboard.
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(DashboardActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyFieldIsRefusedAndNothingIsSent() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer counter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler only counts and never answers, so any request the login screen sent would
        // show up in the count.
        counter.createContext("/", exchange -> requests.incrementAndGet());
        counter.start();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText server = login.findViewById(R.id.serverEditText);
        EditText password = login.findViewById(R.id.passwordEditText);

        login.findViewById(R.id.loginButton).performClick();
        assertNotNull(server.getError());

        server.setText("127.0.0.1:" + counter.getAddress().getPort());
        ((EditText) login.findViewById(R.id.userNameEditText)).setText("admin");
        // Server and user name are filled but the password is not, so the refusal must now come
        // from the password field.
        login.findViewById(R.id.loginButton).performClick();
        assertNotNull(password.getError());
        // The pause gives a request that was wrongly sent time to reach the counter before it is
        // stopped and the count is read.
        Thread.sleep(200);
        counter.stop(0);
        assertEquals(0, requests.get());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.serverEditText)).setText(address());
        ((EditText) login.findViewById(R.id.userNameEditText)).setText("admin");
        ((EditText) login.findViewById(R.id.passwordEditText)).setText("wrong");
        login.findViewById(R.id.loginButton).performClick();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong user name or password.", ShadowToast.getTextOfLatestToast());
        assertEquals("", pref("UserId"));
        assertNull(nextStarted());

        // answerHttpErrors saves the new server's address under DomainName, and copying that into
        // the server field sends the next attempt to a server that answers 500.
        answerHttpErrors();
        ((EditText) login.findViewById(R.id.serverEditText)).setText(pref("DomainName"));
        login.findViewById(R.id.loginButton).performClick();
        // The wrong-password toast is still the latest one, so the wait must match the new text
        // rather than any toast.
        waitFor(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted());
    }
}
