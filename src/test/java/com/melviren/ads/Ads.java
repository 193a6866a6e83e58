package com.melviren.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.TestServer;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.adapters.MainListAdapter;
import com.melviren.utils.adutils.ADUtilsAndLinks;
import com.melviren.utils.adutils.AdBackground;
import com.syterio.one.R;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the ad tests: params with ad elements, transition recording, drawer taps. */
final class Ads {
    private Ads() {
    }

    /** The sample params with extra elements: at the root, then pairs of tab ID and elements for that tab. */
    static MockResponse params(String rootElements, String... tabElements) throws Exception {
        String xml = new String(Files.readAllBytes(TestServer.CONTENT.resolve("config/mobile/appparams.droid.xml")), "UTF-8");
        for (int i = 0; i < tabElements.length; i += 2) {
            xml = xml.replace("<ID>" + tabElements[i] + "</ID>", "<ID>" + tabElements[i] + "</ID>" + tabElements[i + 1]);
        }
        return TestServer.xml(xml.replace("</AppParams>", rootElements + "</AppParams>"));
    }

    /** Clears the process-wide click counter, serve list and skip flag the app keeps between starts. */
    static void resetClickCount() throws Exception {
        ADUtilsAndLinks.skipAdd = false;
        for (String name : new String[] {"mClickCounter", "mTransitionServe"}) {
            Field field = ADUtilsAndLinks.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("mClickCounter") ? (Object) 0 : null);
        }
    }

    /** Ad units of the transition dialogs shown from now on, in order. */
    static List<String> recordTransitions() {
        List<String> units = new ArrayList<>();
        FragmentManager.FragmentLifecycleCallbacks fragments = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f, Bundle state) {
                if (f instanceof AdBackground) units.add(f.getArguments().getString("adUnitId"));
            }
        };
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle state) {
                if (activity instanceof FragmentActivity) {
                    ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragments, false);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle state) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
        return units;
    }

    /** Top strip slot N of the params, from now + startSeconds to now + endSeconds. */
    static String strip(int n, String link, long startSeconds, long endSeconds) {
        long now = System.currentTimeMillis() / 1000;
        String slot = "TopStrip" + n;
        return "<" + slot + "URLImage>http://127.0.0.1/img/strip" + n + ".png</" + slot + "URLImage><" + slot + "URLLink>" + link + "</" + slot + "URLLink>"
                + "<" + slot + "DateStart>" + (now + startSeconds) + "</" + slot + "DateStart><" + slot + "DateEnd>" + (now + endSeconds) + "</" + slot + "DateEnd>";
    }

    /** The main list of the main screen once its first page is shown. */
    static RecyclerView mainList(MainActivity main) {
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MAIN_LIST") != null);
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag("MAIN_LIST").getView().findViewById(R.id.main_list);
        TestServer.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 5);
        return list;
    }

    /** The view types of the list's rows, in order. */
    static List<Integer> rowTypes(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    /** The sample first page with texts replaced: pairs of text and replacement. */
    static MockResponse firstPage(String... replacements) throws Exception {
        String xml = new String(Files.readAllBytes(TestServer.CONTENT.resolve("xml/mobileapps/firstpage.aspx_os=droid")), "UTF-8");
        for (int i = 0; i < replacements.length; i += 2) {
            if (!xml.contains(replacements[i])) throw new AssertionError("no " + replacements[i]);
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        return TestServer.xml(xml);
    }

    /** Taps the feed row of the article with the ID, as the user does. */
    static void openArticle(RecyclerView list, String id) {
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        // Rows that arrive later move the article, so its row is found in the same step as the tap.
        TestServer.waitUntil(() -> {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object item = adapter.getItemAtPosition(i);
                if (item instanceof Article && id.equals(((Article) item).getId())) {
                    list.scrollToPosition(i);
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                    if (holder == null) return false;
                    holder.itemView.performClick();
                    return true;
                }
            }
            throw new AssertionError("no article " + id);
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Path of the first request the app sent since the last call whose path starts with the prefix. */
    static String request(TestServer server, String prefix) throws InterruptedException {
        for (RecordedRequest request; (request = server.server.takeRequest(10, TimeUnit.SECONDS)) != null; ) {
            if (request.getPath().startsWith(prefix)) return request.getPath();
        }
        throw new AssertionError("no request " + prefix);
    }

    /** Taps the drawer item with the tab ID, as the user does. */
    static void tapTab(MainActivity main, String id) {
        ListView drawer = main.findViewById(R.id.right_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) drawer.getAdapter().getItem(i)).getID().equals(id)) {
                drawer.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                return;
            }
        }
        throw new AssertionError("no tab " + id);
    }
}
