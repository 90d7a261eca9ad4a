/*
 * Drives the exit screen in Robolectric against a small HTTP server that starts on a free loopback
 * port before each test and stops after it. The server answers every path with the JSON in body,
 * or with 404 when body is null. The static Globals fields carry the server URL and the stored app
 * list from one activity instance to the next, so stopServer resets them. The grid helper polls
 * the main looper until the background fetch has filled the adapter; the tests cover row clicks,
 * the Yes/No exit flow, offline reuse of the stored list and refetching on connectivity
 * broadcasts.
 */
package brasalia.voicechanger.splashexit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import brasalia.voicechanger.R;
import brasalia.voicechanger.splashexit.global.Globals;
import brasalia.voicechanger.splashexit.model.AppList;

/**
 * The exit screen against a list server of the test's own on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    /**
     * Two entries, so a successful fetch shows two rows; the second link is https, so its click
     * can be checked as a plain VIEW intent.
     */
    static final String LIST = "{\"status\":true,\"privacy_link\":\"https://example.org/privacy\",\"data\":["
            + "{\"app_name\":\"Alpha\",\"app_link\":\"market://details?id=org.example.alpha\"},"
            + "{\"app_name\":\"Beta\",\"app_link\":\"https://example.org/beta\"}]}";
    private HttpServer server;
    /**
     * Volatile because the server thread reads it while the test thread changes it between
     * fetches.
     */
    private volatile String body = LIST; // null: the server answers 404

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
                // A length of -1 tells HttpServer that no body follows, which covers the 404
                // answer and an empty body string.
                ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
                ex.getResponseBody().write(b);
                ex.close();
            }
        });
        server.start();
        // Points the exit screen's fetch at this server.
        Globals.exitstr = "http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Globals is static and outlives the activity, so without this reset the stored list and
        // links would carry over into the next test.
        Globals.exitAppList = new ArrayList<>();
        Globals.accountLink = Globals.privacyPolicy = null;
    }

    private static GridView grid(Activity a, int count) throws InterruptedException {
        GridView grid = a.findViewById(R.id.gvAppList);
        // At most 100 rounds of 50 ms, about five seconds; each round runs posted main-thread work
        // so the fetch result can reach the adapter.
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() != count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    private static void connectivityChange(Activity a) {
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void listFromServerThenOfflineFromStoreYesDoneNoSplash() throws Exception {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        GridView gv = grid(exit, 2);
        assertEquals("Alpha", ((TextView) gv.getAdapter().getView(0, null, gv)).getText().toString());
        // Position 1 is Beta, whose https link must come back as the VIEW intent's data.
        gv.performItemClick(null, 1, 1);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/beta", view.getDataString());

        // The first Back only offers the exit choice; the screen stays open until Yes and then the
        // dialog's done view are clicked.
        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnYes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_done).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // Offline: the list stored by the last fetch, even with the server gone.
        body = null;
        // The network is reported down and the server answers 404, so the two rows the new
        // instance must show can only come from the list stored by the first fetch.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ExitActivity offline = Robolectric.buildActivity(ExitActivity.class).setup().get();
        grid(offline, 2);
        offline.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.btnNo).performClick();
        assertEquals(SplashActivity.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void failedOrEmptyFetchEmptiesGridAndConnectivityChangeRefreshes() throws Exception {
        // A stale stored entry that the failed fetch below must drop, leaving zero rows.
        Globals.exitAppList.add(new AppList("Old", "market://details?id=org.example.old"));
        body = null;
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        grid(exit, 0);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());

        body = LIST;
        connectivityChange(exit);
        grid(exit, 2);
        exit.findViewById(R.id.txtPrivacyPolicy).performClick();
        Intent web = shadowOf(exit).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        ViewGroup page = Robolectric.buildActivity(WebActivity.class, web).setup().get().findViewById(android.R.id.content);
        assertEquals("https://example.org/privacy", shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());

        // A successful answer with an empty data array clears the stored list as well as the grid.
        body = "{\"status\":true,\"data\":[]}";
        connectivityChange(exit);
        grid(exit, 0);
        assertTrue(Globals.exitAppList.isEmpty());
    }
}
