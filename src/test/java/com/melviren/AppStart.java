/*
 * Starts the app under Robolectric against a separately launched ContentServer process and records
 * what the main screen shows. start runs ContentServer.java with the content directory and reads
 * its output until the "listening on" line gives the URL. It then points the one.server property
 * at that URL and boots the launcher activity. From there it follows the started activity into
 * MainActivity and waits for the main list to fill and settle. Finally it prints the visible texts
 * and saves a PNG of the window. waitFor drives the main looper between checks, and the finally
 * block clears the property and stops the server whatever happened.
 */
package com.melviren;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.PrefsManager;
import com.syterio.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the content-server stand-in with stubs/content, starts the app from its
 * launcher intent against it, prints the texts of the main screen and saves target/app-start.png.
 * Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The push log and the screenshot are written under target, so the directory must exist
        // first; mkdirs just returns false when it already does.
        new File("target").mkdirs();
        // Runs the server on the JVM running the test, through the single-file source launcher, so
        // the server needs no separate compile step.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/ContentServer.java", "stubs/content", "0", "--push-log", "target/push-calls.log")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // Earlier output lines are echoed; the loop ends either on the announcement, leaving
            // it in line, or at end of stream, leaving line null.
            while ((line = out.readLine()) != null && !line.startsWith("listening on ")) {
                System.out.println(line);
            }
            if (line == null) throw new IllegalStateException("the content server did not start");
            String url = line.substring("listening on ".length()).trim();
            System.out.println("content server: " + url);
            // The trailing slash matches TestServer, which sets the property from server.url("/"),
            // and the property has to be in place before the app starts below.
            System.setProperty("one.server", url + "/");

            // As TestServer.startMain (the team-alert promo counts as shown), with longer waits for a busy machine.
            PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = TestServer.launchIntent();
            System.out.println("launcher activity: " + launch.getComponent().getClassName());
            // The activity class is loaded by name from the launcher intent, so the run follows
            // whichever activity the manifest marks as launcher; setup takes it through create,
            // start and resume.
            Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            // Robolectric only queues the intent the first activity sent, so it is taken off the
            // queue and MainActivity is built from it by hand.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
            waitFor(() -> {
                RecyclerView list = main.findViewById(R.id.main_list);
                return list != null && list.isShown() && list.getChildCount() > 0;
            });
            // After the list has rows, the looper keeps running for two more seconds of real time
            // so later updates can land before the capture.
            long settled = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > settled);

            View decor = main.getWindow().getDecorView();
            System.out.println("---- " + main.getClass().getSimpleName() + " shows:");
            printTexts(decor);
            System.out.println("----");

            // Real pixels come from the NATIVE graphics mode set on the class; a decor view with
            // zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream file = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
            }
            System.out.println("screenshot: " + png.getAbsolutePath() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        } finally {
            // Cleared before the server goes down so nothing later in this JVM reads a dead URL;
            // waitFor after destroy makes sure the process has exited before the method returns.
            System.clearProperty("one.server");
            server.destroy();
            server.waitFor();
        }
    }

    /** Runs the main looper, its clock 100 ms a step, until the condition holds (at most a minute). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time, not looper time, so slow work on other threads still gets a
        // full minute; the sleep lets those threads post to the looper between steps.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) return;
        // getGlobalVisibleRect also leaves out texts that are laid out but clipped entirely
        // outside the window.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) System.out.println(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
