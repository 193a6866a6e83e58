package com.melviren.feed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.TestServer;
import com.melviren.data.entities.MoreInSubject;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_detail.MainDetailFragment;
import com.melviren.ui.screens.main_list.MainListFragment;
import com.melviren.ui.screens.main_list.MoreArticlesFragment;
import com.melviren.ui.screens.main_list.adapters.MainListAdapter;
import com.syterio.one.R;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import okhttp3.mockwebserver.RecordedRequest;

/** Steps the feed tests share: sample files, the settled main list, its rows and the fragments rows open. */
class Feed {
    static final String FIRST_PAGE = "/xml/mobileapps/firstpage";

    static String content(String file) throws Exception {
        return new String(Files.readAllBytes(TestServer.CONTENT.resolve(file)), "UTF-8");
    }

    /** The fragment of that class once it is added with its view, searched on the activity's fragment manager and its fragments' own. */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        TestServer.waitUntil(() -> find(main.getSupportFragmentManager().getFragments(), type) != null);
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The main list once the first page, video slider and car carousel have arrived and the list has been redrawn. */
    static RecyclerView mainList(MainActivity main) {
        RecyclerView list = fragment(main, MainListFragment.class).getView().findViewById(R.id.main_list);
        TestServer.waitUntil(() -> list.getAdapter() != null && types(list).contains(MainListAdapter.VIEW_TYPE_AUTO_CENTER) && types(list).contains(MainListAdapter.VIEW_TYPE_VIDEO_SLIDER));
        settle();
        return list;
    }

    /** Main list → the more-in-subject row → the first article row there: the article's detail screen. */
    static MainDetailFragment articleFromMoreArticles(MainActivity main) {
        RecyclerView list = mainList(main);
        row(list, position(list, o -> o instanceof MoreInSubject)).performClick();
        RecyclerView more = fragment(main, MoreArticlesFragment.class).getView().findViewById(R.id.main_list);
        TestServer.waitUntil(() -> more.getAdapter() != null);
        row(more, position(more, o -> o instanceof Article)).performClick();
        return fragment(main, MainDetailFragment.class);
    }

    static void settle() {
        long end = System.currentTimeMillis() + 2000;
        TestServer.waitUntil(() -> System.currentTimeMillis() > end);
    }

    static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    static int position(RecyclerView list, Predicate<Object> item) {
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (item.test(adapter.getItemAtPosition(i))) return i;
        }
        throw new AssertionError("no such row");
    }

    /** The row's view, scrolled into the list. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Paths the server was asked for since the last call. */
    static List<String> requests(TestServer server) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        RecordedRequest r;
        while ((r = server.server.takeRequest(10, TimeUnit.MILLISECONDS)) != null) paths.add(r.getPath());
        return paths;
    }
}
