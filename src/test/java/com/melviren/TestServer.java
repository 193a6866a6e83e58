package com.melviren;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.melviren.application.BackgroundManager;
import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.PrefsManager;
import com.syterio.one.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** MockWebServer behind the server setting, serving stubs/content by ContentServer's path-to-file rule. */
public class TestServer {
    public static final Path CONTENT = Paths.get("stubs/content");
    public final MockWebServer server = new MockWebServer();
    /** Answers that replace the content file, by the start of the lower-cased path. */
    public final Map<String, MockResponse> overrides = new ConcurrentHashMap<>();

    // Robolectric keeps static state from test to test: each test's new application makes the process lifecycle,
    // still holding the activities earlier tests left started, dispatch a pause that a real start never sees.
    // BackgroundManager's pause time is put back as in a new process, else the app counts as in the background.
    {
        try {
            Field pausedTime = BackgroundManager.class.getDeclaredField("PAUSED_TIME");
            pausedTime.setAccessible(true);
            pausedTime.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public TestServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String target = request.getPath();
                for (Map.Entry<String, MockResponse> e : overrides.entrySet()) {
                    if (target.toLowerCase().startsWith(e.getKey().toLowerCase())) return e.getValue();
                }
                if (target.toLowerCase().contains("/push/")) return new MockResponse().setBody("<boolean>true</boolean>");
                Path file = file(target);
                try {
                    return file == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new String(Files.readAllBytes(file), "UTF-8"));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
        server.start();
        System.setProperty("one.server", server.url("/").toString());
        return this;
    }

    public void stop() throws IOException {
        System.clearProperty("one.server");
        server.shutdown();
    }

    static Path file(String target) {
        int q = target.indexOf('?');
        Path path = CONTENT.resolve(clean(q < 0 ? target : target.substring(0, q)).replaceFirst("^/+", ""));
        if (Files.isDirectory(path)) path = path.resolve("index");
        if (q >= 0) {
            Path withQuery = path.resolveSibling(path.getFileName() + "_" + clean(target.substring(q + 1)).replace('/', '_'));
            if (Files.isRegularFile(withQuery)) return withQuery;
        }
        return Files.isRegularFile(path) ? path : null;
    }

    private static String clean(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9._,=/-]", "_");
    }

    /** The launcher intent of the app, as the home screen sends it. */
    public static Intent launchIntent() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts BootActivity with the intent, waits for the activity it opens and returns that intent. */
    public static Intent boot(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BootActivity.class, intent).setup();
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Starts the app past the team-alert promo and returns MainActivity once its drawer is built. */
    public static MainActivity startMain(Intent intent) {
        PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, boot(intent)).setup().get();
        ListView drawer = main.findViewById(R.id.right_drawer);
        waitUntil(() -> drawer.getAdapter() != null);
        return main;
    }

    /** Pull-to-refresh as the gesture ends: the layout's refresh listener runs (its end animation never runs here). */
    public static void pullToRefresh(androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next request the app sent whose path starts so (case kept), skipping others; fails after 10 s without one. */
    public RecordedRequest request(String pathStart) throws InterruptedException {
        RecordedRequest request;
        while ((request = server.takeRequest(10, TimeUnit.SECONDS)) != null) {
            if (request.getPath().startsWith(pathStart)) return request;
        }
        throw new AssertionError("no request " + pathStart);
    }

    public static MockResponse xml(String body) {
        return new MockResponse().setBody(body);
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds; network answers arrive from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
