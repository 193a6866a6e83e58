package com.melviren;

import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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

    public static MockResponse xml(String body) {
        return new MockResponse().setBody(body);
    }

    /** Runs the main looper until the condition holds, as network answers arrive from OkHttp's threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
