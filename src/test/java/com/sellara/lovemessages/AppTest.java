package com.sellara.lovemessages;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import br.com.sellara.standardlibrary.models.network.NetworkReceiver;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ranking.RankingServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the app's tests: Robolectric is the phone, each test a fresh start of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    private HttpServer rankingServer;

    @Before
    public void newProcess() throws Exception {
        // The app's singletons live as long as its process, and each test is a new process.
        for (Class<?> singleton : new Class<?>[]{com.sellara.lovemessages.models.messages.MessageRepository.class, NetworkReceiver.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void stopRankingServer() {
        controllers.clear();
        if (rankingServer != null) {
            rankingServer.stop(0);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The ranking server stand-in, on the port of the app's setting. */
    protected void startRankingServer() throws Exception {
        rankingServer = RankingServer.start(URI.create(app().getString(R.string.ranking_server_url)).getPort());
    }

    /** Adds points to a message of this app straight on the server, as other users' shares do. */
    protected static void givePoints(String uuid, int points) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(app().getString(R.string.ranking_server_url) + "/points").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("com.sellara.lovemessages\t" + uuid + "\t" + points + "\n").getBytes(StandardCharsets.UTF_8));
        }
        connection.getResponseCode();
    }

    /** The server's ranking of this app, one "uuid TAB points" line a message. */
    protected static String ranking() {
        try {
            URL url = new URL(app().getString(R.string.ranking_server_url) + "/ranking?label=com.sellara.lovemessages&limit=100");
            return new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return e.toString();
        }
    }

    protected static void network(boolean on) {
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * One tick of the phone: background threads go on, the clock advances and the main thread runs
     * what is due, a bounded number of tasks, as animations repost themselves each frame.
     */
    private static void tick() throws InterruptedException {
        Thread.sleep(10);
        ShadowSystemClock.advanceBy(Duration.ofMillis(20));
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 50 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
    }

    /** Runs the phone until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; tick()) {
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("Waited in vain for " + what);
    }

    /** Lets the app's background work and the main thread run for a while. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            tick();
        }
    }

    protected static <T extends Activity> T start(Class<T> activity) throws InterruptedException {
        return start(activity, new Intent(app(), activity));
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        controllers.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** The user leaves the screen and comes back to it. */
    protected static void leaveAndComeBack(Activity activity) throws InterruptedException {
        controllers.get(activity).pause().stop().restart().start().resume();
        settle();
    }

    /** The user leaves the screen for good, and it is destroyed. */
    protected static void close(Activity activity) throws InterruptedException {
        controllers.get(activity).pause().stop().destroy();
        settle();
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent waitForStart(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor("an activity started by " + activity, () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The message of the dialog shown last, or null when none was shown. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The analytics hits the stand-in tracker logged. */
    protected static List<String> hits() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            hits.add(item.msg);
        }
        return hits;
    }
}
