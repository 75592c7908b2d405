/*
 * Runs MainActivity against a small HTTP settings server that each test starts on a free loopback
 * port. The port reaches the app through the keyword.url system property, and the tests then check
 * what lands in Preferences. The server answers every request with the current value of body and
 * counts each request. That lets a test change the answer between launches and tell whether the
 * app asked again. The server answers on its own thread, so awaitMain polls a condition and runs
 * the main looper between polls.
 */
package com.garsatix.relaxsound;

import static com.garsatix.relaxsound.AppRunner.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.garsatix.relaxsound.prefs.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Remote settings from a settings server on loopback that the test starts. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    private HttpServer server;
    /**
     * Written by the test thread and read by the server thread when a request arrives, hence
     * volatile; it must be set before the app launches.
     */
    private volatile String body;
    /**
     * Incremented on the server thread for every request, so a fresh request can be told apart
     * from use of a stored copy.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** Settings JSON as the server sends it: keyword, value pairs. */
    static String settings(boolean status, String... pairs) {
        // Pairs must come in an even count, since pairs[i + 1] is read for each keyword;
        // settings(true, "A", "1") gives {"status":true,"data":[{"keyword":"A","value":"1"}]}.
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) data.append(',');
            data.append("{\"keyword\":\"").append(pairs[i]).append("\",\"value\":\"").append(pairs[i + 1]).append("\"}");
        }
        return "{\"status\":" + status + ",\"data\":[" + data + "]}";
    }

    @Before
    public void startServer() throws Exception {
        MainActivity.adModel = null;
        // Port 0 lets the system pick a free port and backlog 0 takes the default; the chosen port
        // is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/android_sleepSound_1.json", exchange -> {
            requests.incrementAndGet();
            byte[] answer = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty("keyword.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("keyword.url");
        server.stop(0);
    }

    private static Preferences prefs() {
        return new Preferences(app());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /**
     * Polls up to 400 times 25 ms apart, about 10 seconds, with idle() after each sleep so work
     * posted to the main looper can run; the final assertion checks once more, so a late success
     * still passes.
     */
    private static void awaitMain(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("no answer from the settings server", done.getAsBoolean());
    }

    @Test
    public void serverSettingsLandStampTheDayAndPromptTheUpdateOnRelaunch() throws Exception {
        body = settings(true, "KAndroidCurrentVersion", "2", "KAndroidPlayStore", "Served text",
                "KMinimumNativeShowInSec", "99", "KUnknown", "x");
        startMain();
        awaitMain(() -> today().equals(prefs().getApiCallToday()));
        assertEquals(2, prefs().getCurrentVersion());
        assertEquals("Served text", prefs().getPlayStoreText());
        assertEquals(99, prefs().getMinNativeShowSec());
        // The whole answer is kept as the stored copy, including the keyword the app does not
        // know.
        assertEquals(body, prefs().getKeywordData());

        // A second launch on the same day raises a dialog without asking again, as the counter
        // still reads 1 below.
        startMain();
        Thread.sleep(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(1, requests.get());
    }

    @Test
    public void statusFalseChangesNothingAndIsAskedAgainNextLaunch() throws Exception {
        body = settings(false, "KAndroidCurrentVersion", "5", "KAndroidPlayStore", "Rejected");
        startMain();
        // The status-false answer is still stored as the raw copy, the only sign that it arrived.
        awaitMain(() -> body.equals(prefs().getKeywordData()));
        assertEquals(1, prefs().getCurrentVersion());
        assertNotEquals("Rejected", prefs().getPlayStoreText());
        // No day stamp is written, so the next launch asks the server again.
        assertEquals("", prefs().getApiCallToday());

        startMain();
        awaitMain(() -> requests.get() == 2);
    }

    @Test
    public void nonJsonAnswerLeavesEarlierSettingsAndTheAppRunning() throws Exception {
        body = settings(true, "KAndroidPlayStore", "Earlier text", "KAndroidCurrentVersion", "1");
        startMain();
        awaitMain(() -> today().equals(prefs().getApiCallToday()));

        // Backdating the stamp makes the next launch ask again instead of treating today as done.
        prefs().setApiCallToday("2000-01-01");
        body = "<html>Bad gateway</html>";
        MainActivity main = startMain();
        awaitMain(() -> body.equals(prefs().getKeywordData()));
        idle();
        assertEquals("Earlier text", prefs().getPlayStoreText());
        assertEquals("2000-01-01", prefs().getApiCallToday());
        assertFalse(main.isFinishing());
        assertEquals("HomeFragment", MainActivity.fragmentManager.findFragmentById(R.id.main_frame).getTag());
    }

    @Test
    public void offlineAppliesStoredCopyWithoutAsking() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app take its offline path.
        shadowOf(cm).setActiveNetworkInfo(null);
        prefs().setKeywordData(settings(true, "KAndroidPlayStore", "Stored text"));
        startMain();
        assertEquals("Stored text", prefs().getPlayStoreText());
        assertEquals(today(), prefs().getApiCallToday());
        // The stored copy was applied and stamped with today's date while no request reached the
        // server.
        assertEquals(0, requests.get());
    }
}
