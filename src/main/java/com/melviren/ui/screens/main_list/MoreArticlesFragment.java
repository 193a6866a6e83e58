/*
 * Shows a pull-to-refresh list of articles loaded from a URL in the fragment arguments, with the
 * "headline" argument shown as a subject row on top. getData starts a load through ArticleProvider
 * with this fragment as the listener. onMoreArticlesReceived builds the adapter and onError offers
 * a retry dialog, and both clear getDataIsRunning so that only one load runs at a time. A load
 * starts on every resume and every swipe refresh, and a click on a row opens either the article
 * detail fragment or, for promos, an external URL.
 */
package com.melviren.ui.screens.main_list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.ArticleSubject;
import com.melviren.data.entities.MenuData;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.network.interfaces.MoreArticlesListener;
import com.melviren.network.providers.ArticleProvider;
import com.melviren.ui.base.MyFragment;
import com.melviren.ui.custom.SwipeRefreshLayout;
import com.melviren.ui.screens.main_detail.MainDetailFragment;
import com.melviren.ui.screens.main_list.adapters.MainListAdapter;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.L;
import com.melviren.utils.LinearLayoutManagerWrapper;
import com.melviren.utils.Utils;
import com.melviren.utils.adutils.ADUtilsAndLinks;
import com.syterio.one.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MoreArticlesFragment extends MyFragment implements MoreArticlesListener {
    private static final String TAG = "MoreArticlesFragment";

    private ViewGroup mRoot;
    private SwipeRefreshLayout mSwipeLayout;
    private MainListAdapter mAdapter;
    private boolean getDataIsRunning;
    private String mURL;
    private String mTitle;

    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Before the view is built, the transition unit of the first menu entry is passed to the
        // ad helper with a fixed site URL; the menu data must hold at least one MenuData.
        ADUtilsAndLinks.clickCountAndShowTransitionIfNeeded(getActivity(), ((MenuData) AppParamsManager.getInstance().getMenuData().get(0)).TransitionUnit,
                "https://www.news-portal.example/");
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_more_articles, null);
        // getArguments must be non-null and should carry "url" and "headline"; a missing key
        // leaves the field null.
        mURL = getArguments().getString("url");
        mTitle = getArguments().getString("headline");
        initializeListView();
        initializeSwipeRefreshLayout();
        return mRoot;
    }

    private void initializeListView() {
        recyclerView = (RecyclerView) mRoot.findViewById(R.id.main_list);
        recyclerView.smoothScrollBy(3000, 2000);
        LinearLayoutManagerWrapper linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
    }

    private void initializeSwipeRefreshLayout() {
        mSwipeLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_container);

        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener = () -> getData();
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(refreshListener);
            mSwipeLayout.setColorSchemeResources(R.color.BlueRefresh,
                    R.color.GrayRefresh,
                    R.color.WhiteRefresh,
                    R.color.GrayRefresh);
        }
    }

    private void setListOnItemListener() {
        // The position is checked against the adapter bounds; out-of-range clicks only log, and
        // non-Article rows such as the subject and the spacer do nothing.
        mAdapter.setItemClickListener((position) -> {
            L.i("click on listView position: " + position);
            if (Utils.isOnline(getActivity())) {
                Object o = null;
                if (position >= 0 && position < mAdapter.getItemCount()) {
                    o = mAdapter.getItemAtPosition(position);
                } else {
                    L.e("can't get list item - index out of bounds!");
                }
                if (o instanceof Article) {
                    handleArticleClicked((Article) o);
                }
            } else {
                DialogHelper.showNoInternetAlert(getActivity());
            }
        });

    }

    private void handleArticleClicked(Article clickedArticle) {
        if (!clickedArticle.isPromo()) {
            showArticle(clickedArticle, false, Article.ArticleType.Default);
        } else {
            // A promo click is reported under a page path built from the promo id. The article is
            // then posted as a sticky event, so a later subscriber can still read it after the
            // external view opens.
            AnalyticsReporter.reportPage(getActivity(), String.format("/ONE/Promo/%s", clickedArticle.getPromo().getid()));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setData(Uri.parse(clickedArticle.getPromo().getUrl()));
            EventBus.getDefault().postSticky(clickedArticle);
            startActivity(intent);
        }
    }

    /**
     * skip sets the ad helper's static skipAdd flag before navigation. The detail fragment gets
     * the type as its ordinal and the article as a Serializable, and it is added over
     * content_frame under the "ARTICLE" back stack entry, so pressing back returns here.
     */
    private void showArticle(Article clickedArticle, boolean skip, Article.ArticleType articleType) {
        if (clickedArticle != null) {
            if (skip)
                ADUtilsAndLinks.skipAdd = true;
            Fragment fragment = new MainDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("articleType", articleType.ordinal());
            bundle.putSerializable("Article", clickedArticle);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the transaction go through even after the activity has
            // saved its state.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment, "ARTICLE")
                    .addToBackStack("ARTICLE")
                    .commitAllowingStateLoss();
        } else {
            // A null article starts a fresh load instead of navigating.
            L.e("showArticle got null article at MainList.showArticle()");
            getData();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * The flag blocks overlapping requests: a resume or refresh during a load is dropped until
     * onError or the success path clears the flag.
     */
    private void getData() {
        if (!getDataIsRunning) {
            getDataIsRunning = true;
            getDataByUrl();
        }
    }

    private void getDataByUrl() {
        ArticleProvider.getArticlesByUrl(mURL, this);
    }

    @Override
    public void onError() {
        getDataIsRunning = false;
        if (mSwipeLayout != null) {
            // Posting to the view queues the spinner change on the UI thread, whichever thread
            // calls onError.
            mSwipeLayout.post(() -> mSwipeLayout.setRefreshing(false));
        }
        showNoInternetAlert();
    }

    private void showNoInternetAlert() {
        DialogHelper.showNoInternetAlert(getActivity(), new Utils.IOnClickListener() {
            @Override
            public void onPositiveListener() {
                L.f("onPositiveListener from MainListFragment");
                L.sendLogToCrashlyticts("ReloadData", "getData");
                getData();
            }

            // Declining the retry finishes the host activity.
            @Override
            public void onNegativeListener() {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onMoreArticlesReceived(ArrayList<Article> articleArrayList) {
        if (getActivity() != null) {
            // Two inserts at index 0 put the subject before the spacer, so three articles give
            // [subject, spacer, a1, a2, a3] and the articles start at position 2.
            ArrayList<Object> mainList = new ArrayList<>();
            LinearLayout linearLayout = new LinearLayout(getActivity());
            linearLayout.setTag("Space");
            mainList.add(0, linearLayout);
            mainList.add(0, new ArticleSubject(mTitle));
            mainList.addAll(articleArrayList);
            // Each load replaces the adapter with a new one, which is why the click listener is
            // set again right after.
            mAdapter = new MainListAdapter(this, Glide.with(getActivity()), mainList, null, 0, null);
            setListOnItemListener();
            // Attaching the adapter, stopping the refresh spinner and clearing the running flag
            // all happen together on the UI thread.
            getActivity().runOnUiThread(() -> {
                recyclerView.setAdapter(mAdapter);
                mSwipeLayout.setRefreshing(false);
                getDataIsRunning = false;
            });
        }
    }
}
