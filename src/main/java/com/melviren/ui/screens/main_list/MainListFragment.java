/*
 * Builds and keeps the home feed list. It loads the first page through FirstPageProvider, strips
 * out matches and glitches, and turns the remaining items plus Integer view markers into the list
 * that MainListAdapter shows. getData starts a load from onCreateView, pull-to-refresh, a local
 * broadcast and dialog retries, and onResume reloads after ten minutes. getData also starts
 * separate fetches for recommendation widgets, the promo carousel, the video slider and ad
 * banners; each stores its result in a field and calls updateList, which rebuilds mMainArticleList
 * and inserts most markers only when their view or flag is set. Clicks and notification launches
 * open detail screens by adding fragments on R.id.content_frame with back-stack entries.
 */
package com.melviren.ui.screens.main_list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melviren.application.AppParamsManager;
import com.melviren.constants.Defines;
import com.melviren.data.entities.ArticleSubject;
import com.melviren.data.entities.FirstPage;
import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.Game;
import com.melviren.data.entities.Glitch;
import com.melviren.data.entities.Match;
import com.melviren.data.entities.MoreInSubject;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.data.shared_preferences.OnePrefs;
import com.melviren.network.providers.FirstPageProvider;
import com.melviren.network.webservice.WebServiceText;
import com.melviren.ui.base.MyWebViewFragment;
import com.melviren.ui.base.WebViewFragment;
import com.melviren.ui.custom.SwipeRefreshLayout;
import com.melviren.ui.screens.live_list.game_details.GameDetailFragment;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_detail.MainDetailFragment;
import com.melviren.ui.screens.main_list.adapters.ArticlesPager;
import com.melviren.ui.screens.main_list.adapters.MainListAdapter;
import com.melviren.ui.screens.main_list.view_holders.GlitchesViewCreator;
import com.melviren.ui.screens.radio.RadioFragment;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;
import com.melviren.utils.LinearLayoutManagerWrapper;
import com.melviren.utils.Utils;
import com.melviren.utils.adutils.ADUtilsAndLinks;
import com.melviren.utils.adutils.AdDfpCreator;
import com.melviren.utils.adutils.FloatingButton;
import com.melviren.utils.adutils.LiveBoxCreator;
import com.melviren.utils.adutils.TopBannerCreator;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.Outbrain;
import com.syterio.one.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainListFragment extends MainListExtend {

    public static final String TAG = "MainListFragment";
    /**
     * Widget indexes passed to the two OBRequest calls in getOutBrain: 0 for the view appended at
     * the end of the list, 1 for the view placed before the dont_miss section.
     */
    public static final int OUTBRAIN_ZERO_INDEX = 0;
    public static final int OUTBRAIN_ONE_INDEX = 1;
    /**
     * Static, so it outlives this fragment instance: once the live box close button sets it,
     * handleLiveBoxView stops requesting a live box for any MainListFragment while it stays true.
     */
    static boolean didLiveBoxCloseClicked;
    /**
     * Used twice: as the cap on glitches kept by filterMainList, and as the article count after
     * which AddDfpToMainList places the second double strip.
     */
    private final int NUM_OF_GLITCHES_TO_ADD = 4;
    /**
     * The eight flags from here to showVodDfpBanner are copied from AppParamsManager in
     * initializeAppParamsNeeded and decide which optional views and banners are fetched and
     * inserted.
     */
    private boolean mShowDoubleStrip1 = false;
    private boolean mShowDoubleStrip2 = false;
    private boolean mShowStripWorld = false;
    private boolean mShowLiveBox = false;
    private boolean mShowPromoCarouselEnabled = false;
    private boolean mShowOutBrain = false;
    private boolean showCubeDfpBanner = false;
    private boolean mShowVodDfpBanner = false;
    /**
     * Set by the getVideoSlider callback; when true, updateList inserts marker 16 and
     * AddDfpToMainList may insert the VOD banner markers before the first ArticleSubject.
     */
    private boolean isVideoSliderExist;
    /**
     * True from the moment a live box is requested until removeLiveBox resets it, so repeated
     * handleLiveBoxView calls while a load is pending do not start another request.
     */
    private boolean mDidLiveBoxRequested = false;
    /**
     * time of the last successful first page load.
     */
    private long mLastTimeArticlesLoaded = 0;
    private RecyclerView recyclerView;
    private MainListAdapter mAdapter;
    public LinearLayout mAdsDivider;
    private FirstPage mFirstPage;
    public View mGlitchesView;
    private Activity mActivity;

    /**
     * this array list will contain all the first page items (articles, glitches, matches etc.)
     */
    private ArrayList<Object> mMainArticleCompleteList;
    /**
     * Displayed list: content objects from the first page mixed with Integer markers that the
     * adapter reads as view types. updateList clears and refills it on each rebuild, so markers
     * from an earlier pass are discarded before new ones are inserted.
     */
    private ArrayList<Object> mMainArticleList = new ArrayList<>();
    /**
     * Filled by filterMainList with at most NUM_OF_GLITCHES_TO_ADD glitches; getGlitchesView
     * builds its strip from it.
     */
    private ArrayList<Glitch> mGlitchesList = new ArrayList<>();
    private HashMap<Integer, String> mItemPriceMap;
    /**
     * Guards getData against overlapping loads; set by setGetDataIsRunning and cleared by a
     * successful load or after eight seconds.
     */
    private boolean GetDataIsRunning = false;
    private ViewGroup mRoot;
    private SwipeRefreshLayout mSwipeLayout;
    public ViewGroup mLiveBoxView;
    public View mTopBanner;
    private LiveBoxCreator mLiveBoxCreator;
    public View mAutoCenterView;
    public View mOutBrainViewSection;
    public View mOutBrainViewArticle;
    public PublisherAdView mFirstDFPBanner;
    public PublisherAdView mSecondDFPBanner;
    public PublisherAdView mWorldSoccerBanner;
    /**
     * Debounce flag for notifyDataSetChanged: true while a delayed adapter refresh is scheduled.
     */
    boolean notifyInProgress = false;
    public PublisherAdView cubeDfpBanner;
    public PublisherAdView mVodDfpBanner;
    /**
     * Built in addMainArticleToList and handed to MainListAdapter when the adapter is first
     * created.
     */
    private Interfaces.OnViewPagerListener listener;
    /**
     * Lets other components trigger a reload with a local broadcast. It is registered in onStart
     * and unregistered in onStop, so broadcasts sent while the fragment is stopped are not
     * received.
     */
    private BroadcastReceiver refreshActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_main_list, null);

        mAdsDivider = new LinearLayout(getActivity());
        mAdsDivider.setTag("Space");

        // Order matters here. The flags must be read before getData because every fetch it starts
        // checks them. The list and swipe views must also exist first, since updateData sets the
        // refresh indicator at once and updateList later attaches the adapter to the RecyclerView.
        initializeAppParamsNeeded();
        initializeListView();
        initializeSwipeRefreshLayout();
        getData();
        return mRoot;
    }

    /**
     * Runs only from onCreateView, so changes in AppParamsManager take effect the next time the
     * view is created.
     */
    private void initializeAppParamsNeeded() {
        mShowDoubleStrip1 = AppParamsManager.getInstance().showDoubleStripDFP1();
        mShowDoubleStrip2 = AppParamsManager.getInstance().showDoubleStripDFP2();
        mShowStripWorld = AppParamsManager.getInstance().showDoubleStripWorldSoccer();
        mShowLiveBox = AppParamsManager.getInstance().showLiveBox();
        mShowPromoCarouselEnabled = AppParamsManager.getInstance().enablePromoCarousel();
        mShowOutBrain = AppParamsManager.getInstance().enableOutBrain();
        showCubeDfpBanner = AppParamsManager.getInstance().showMainListCubeDfp();
        mShowVodDfpBanner = AppParamsManager.getInstance().showMainListVodDfp();
    }

    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshActionReceiver,
                new IntentFilter("LOCAL_BROADCAST_REFRESH_FRAGMENT"));
    }

    @Override
    public void onResume() {
        L.f("onResume MainList");
        // Runs on every resume. FlowRequest's static ids are cleared as they are read, so each
        // notification opens its screen once.
        checkIfSkipToGameOrArticleNeeded();
        resumeAds();

        // Three cases. With no data or no adapter yet, a reload happens only if the inherited
        // mFragmentPaused flag is set, and the flag is cleared. Data older than 600000 ms (ten
        // minutes) triggers a full reload. Otherwise the live box is restored and the page is
        // refetched through updateData, which bypasses the getData guard.
        if (!Utils.isValidList(mMainArticleList) || mAdapter == null) {
            if (mFragmentPaused) {
                mFragmentPaused = false;
                getData();
            }
        } else if (System.currentTimeMillis() - mLastTimeArticlesLoaded > 600000) {
            L.f("onResume MainList - getData called , user didn't updated data more than 10 minutes");
            getData();
        } else {
            // The creator survives a pause only when onPause found no live box view to remove. Its
            // marker is re-added if a view has arrived since, and the creator resumes. Without a
            // creator, a new live box is requested when the feature is on, subject to the guards
            // in handleLiveBoxView.
            if (mLiveBoxCreator != null) {
                addLiveBox();
                mLiveBoxCreator.onResume();
                updateData();
            } else if (mShowLiveBox) {
                handleLiveBoxView();
                notifyDataSetChanged();
            }
        }
        FloatingButton.show(getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        L.f("ON PAUSE MAIN");
        if (mLiveBoxCreator != null) {
            mLiveBoxCreator.onPause();
        }
        // Tearing the live box down here drops marker 18 from the top and nulls the creator, so a
        // later resume goes through handleLiveBoxView to request a fresh one.
        if (recyclerView != null && mLiveBoxView != null) {
            removeLiveBox();
        }
        FloatingButton.hide();
        // Pauses the same five banners that onResume resumes.
        pauseAds();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshActionReceiver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is kept for getVideoSlider and the world soccer string lookup, which read it
        // instead of getActivity(); updateData fills it from getActivity() if it is still null.
        if (context instanceof Activity){
            mActivity =(Activity) context;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the five banners and the live box creator when the fragment itself is
        // destroyed.
        destroyAds();
        if (mLiveBoxCreator != null) {
            mLiveBoxCreator.destroy();
        }
        super.onDestroy();
    }

    /**
     * Puts marker 18 at the top unless the adapter already reports view type 18 at position 0,
     * which keeps repeated calls from adding duplicates. Nothing is added until a live box view
     * has loaded.
     */
    private void addLiveBox() {
        if (mLiveBoxView != null && mAdapter.getItemViewType(0) != 18) {
            mMainArticleList.add(0,18);
        }
    }

    /**
     * Inserts marker 20 just below the live box when one has loaded, otherwise at the top.
     * Example: with a live box the target is index 1. The extra check of index 1 also catches a
     * strip already placed there, so a second call does not add another.
     */
    private void addTopStrip() {
        mTopBanner = TopBannerCreator.getTopView(getActivity());
        int indexHasToAddTo = 0;
        indexHasToAddTo = mLiveBoxView != null ? 1 : 0;

        if (mTopBanner != null &&
                mAdapter.getItemViewType(indexHasToAddTo) != 20 && mAdapter.getItemViewType(1) != 20) {
            mMainArticleList.add(indexHasToAddTo,20);
            L.f("TopStrip added");
        }
    }

    /**
     * Shared by onPause and by the close-button and ad-opened callbacks. Marker 18 is removed only
     * if it really sits at position 0, and reattaching the adapter makes the RecyclerView drop its
     * current item views. The view, the creator and the request flag are then reset, so
     * handleLiveBoxView can request a new box later.
     */
    private void removeLiveBox() {
        if (mLiveBoxView != null &&
                mAdapter.getItemViewType(0) == 18) {
            mMainArticleList.remove(0);
            recyclerView.setAdapter(mAdapter);
            notifyDataSetChanged();
        }
        mLiveBoxView = null;
        mLiveBoxCreator.destroy();
        mLiveBoxCreator = null;
        mDidLiveBoxRequested = false;
    }

    /**
     * Requests a live box only when none is shown, the feature is on, no request is pending and
     * the user has not closed one. Called from onResume and from every updateList pass.
     */
    private void handleLiveBoxView() {
        L.f("didLiveBoxCloseClicked : " + didLiveBoxCloseClicked);
        if (mLiveBoxView == null && mShowLiveBox && !mDidLiveBoxRequested && !didLiveBoxCloseClicked) {
            mDidLiveBoxRequested = true;
            initializeLiveBox();
        }
    }

    /**
     * Builds the glitches strip once, from the first non-empty mGlitchesList; later updates keep
     * the same view even if the page brings different glitches. Tapping an item reports an
     * analytics event and opens it as a Glitch article. The second callback switches the drawer to
     * the Glitches section when the host is MainActivity.
     */
    private void getGlitchesView() {

        if (mGlitchesView == null) {
            if (mGlitchesList != null && !mGlitchesList.isEmpty()) {
                mGlitchesView = GlitchesViewCreator.getGlitchesView(getActivity(), mGlitchesList,
                        glitch -> {
                            AnalyticsReporter.reportEvent(
                                    "GlitchFromFirstPage",
                                    "OpenGlitch",
                                    glitch.getId(),
                                    0);
                            showArticle(glitch, false, Article.ArticleType.Glitch);
                        }, v -> {
                            if (getActivity() != null && getActivity() instanceof MainActivity) {
                                ((MainActivity) getActivity()).selectDrawerItemById("Glitches");
                            }
                        });
            }
        }
    }

    /**
     * pauseAds and destroyAds list the same five banner fields, so a new banner must be added to
     * all three lists. Fields that have not been fetched yet are still null here.
     */
    private void resumeAds() {
        Utils.preformActionOnList(
                Arrays.asList(mFirstDFPBanner, mSecondDFPBanner, mWorldSoccerBanner,
                        cubeDfpBanner, mVodDfpBanner), PublisherAdView::resume);
    }

    private void pauseAds() {
        Utils.preformActionOnList(
                Arrays.asList(mFirstDFPBanner, mSecondDFPBanner, mWorldSoccerBanner,
                        cubeDfpBanner, mVodDfpBanner), PublisherAdView::pause);
    }

    private void destroyAds() {
        Utils.preformActionOnList(
                Arrays.asList(mFirstDFPBanner, mSecondDFPBanner, mWorldSoccerBanner,
                        cubeDfpBanner, mVodDfpBanner), PublisherAdView::destroy);
    }

    /**
     * Creates the creator once and starts its load. The callbacks below run when the box loads,
     * when its close button is pressed and when its ad is opened.
     */
    private void initializeLiveBox() {
        if (mLiveBoxCreator == null) {
            mLiveBoxCreator = new LiveBoxCreator(getActivity(), new LiveBoxCreator.OnLiveBoxCreated() {
                @Override
                public void onLiveBoxLoaded(ViewGroup liveBoxView) {
                    if (liveBoxView != null) {
                        MainListFragment.this.mLiveBoxView = liveBoxView;
                        // Handler() binds to the looper of the thread running this callback. After
                        // 1000 ms, updateList(false) runs again and its pass adds marker 18
                        // through addLiveBox.
                        new Handler().postDelayed(() -> updateList(false), 1000);
                    } else {
                        // A null result only hides an earlier box. mDidLiveBoxRequested stays
                        // true, so no new request is made until removeLiveBox resets it.
                        if (mLiveBoxView != null) {
                            mLiveBoxView.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onLiveBoxCloseClicked() {
                    if (MainListFragment.this.recyclerView != null && MainListFragment.this.mLiveBoxView != null) {
                        // The static flag is set before removal, so no later handleLiveBoxView
                        // call requests a new box.
                        didLiveBoxCloseClicked = true;
                        removeLiveBox();
                    }
                }

                @Override
                public void onAdOpened() {
                    // Opening the ad removes the box without setting the close flag, so a later
                    // resume may request a new one.
                    if (MainListFragment.this.recyclerView != null && mLiveBoxView != null) {
                        removeLiveBox();
                    }
                }
            });
            mLiveBoxCreator.init();
        }
    }

    private void initializeListView() {
        recyclerView = mRoot.findViewById(R.id.main_list);
        recyclerView.smoothScrollBy(3000, 2000);
        LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initializeSwipeRefreshLayout() {
        mSwipeLayout = mRoot.findViewById(R.id.swipe_container);

        // Pull-to-refresh goes through getData, so it is ignored while a load is already running;
        // the four colors cycle in the refresh spinner.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener swipeRefreshListener = this::getData;
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(swipeRefreshListener);

            mSwipeLayout.setColorSchemeResources(R.color.BlueRefresh,
                    R.color.GrayRefresh,
                    R.color.WhiteRefresh,
                    R.color.GrayRefresh);
        }
    }

    /**
     * Handles one pending navigation request from FlowRequest's static fields, checked in this
     * order: game id, then article id, then link. The ids are copied and reset to 0 before use, so
     * a failure below does not reopen the same screen on the next resume.
     */
    private void checkIfSkipToGameOrArticleNeeded() {
        int notificationGameId = FlowRequest.sNotificationGameID;
        int notificationArticleId = FlowRequest.sNotificationArticleID;
        FlowRequest.sNotificationGameID = 0;
        FlowRequest.sNotificationArticleID = 0;

        if (notificationGameId > 0) {
            L.v("got game from notification, game id is: " + notificationGameId);
            // Cleared here; openGameDetail sets it to true again together with the new game id.
            if (GameDetailFragment.isShow) {
                GameDetailFragment.isShow = false;
            }
            openGameDetail(String.valueOf(notificationGameId), true);
        } else {
            if (notificationArticleId > 0) {
                try {
                    L.v("got article from notification, article id is: " + notificationArticleId);

                    Article article;
                    String articleUrl = "";
                    // An Article object supplied with the notification takes precedence and is
                    // consumed. When AppParams has a push URL template, the article's share URL is
                    // built from that template.
                    if (FlowRequest.article != null) {
                        article = FlowRequest.article;
                        FlowRequest.article = null;

                        String articleURLForPush = AppParamsManager.getInstance().getArticleURLForPush();
                        if (!articleURLForPush.isEmpty()) {
                            articleUrl = article.getUrlForPush(articleURLForPush);
                            article.setUrlForShare(articleUrl);
                            L.i(TAG, "checkIfSkipToGameOrArticleNeeded() called with: article id = [" + article.getId() + "], articleURLForPush = " + articleUrl);
                        }

                    } else {
                        // Only the id is known, so a bare Article is created. Its URL is formatted
                        // from the app's article URL format with the id as the argument; a format
                        // error is logged and leaves the URL empty.
                        article = new Article(Integer.toString(notificationArticleId));
                        try {
                            articleUrl = String.format(AppParamsManager.getInstance().getArticleUrlFormat(), notificationArticleId);
                        } catch (Exception e) {
                            L.e("Error with One_2Activity.AppParams.AppParams.ArticleURLFormat ");
                        }
                    }

                    // Covers both an empty push template and a failed format, so the article still
                    // gets a URL built from its id.
                    if(articleUrl == null || articleUrl.length() == 0) {
                        articleUrl = "http://m.news-site.example/iPhone/Articles/Article.aspx?id=" + notificationArticleId + "&app=1";
                    }

                    L.v("article url is: " + articleUrl);
                    article.setArticleURL(articleUrl);
                    AnalyticsReporter.reportPage(getActivity(), "/ONE/Page/Article_Notification");
                    showArticle(article, false, Article.ArticleType.Default);

                    // Any exception in this branch is caught and printed instead of reaching the
                    // lifecycle call.
                    mRoot.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Utils.isValidString(FlowRequest.link)) {
                // A link-only request opens in a WebViewFragment, and FlowRequest.link is cleared
                // afterwards so it is handled once.
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", FlowRequest.link);
                webViewFragment.setArguments(bundle);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.beginTransaction()
                        .add(R.id.content_frame, webViewFragment, "WEB_VIEW")
                        .addToBackStack("WEB_VIEW")
                        .commitAllowingStateLoss();

                FlowRequest.link = "";
            } else {
                L.v("MainListFragment didn't receive Notifications");
            }
        }
    }

    /**
     * Opens one article over the list. skipAdd sets the global ADUtilsAndLinks.skipAdd flag before
     * the screen opens, and Defines.enableArticlePager picks the pager or the single-detail
     * screen. A null article triggers a reload instead.
     */
    private void showArticle(Article article, boolean skipAdd, Article.ArticleType articleType) {
        if (article != null) {
            if (skipAdd) {
                ADUtilsAndLinks.skipAdd = true;
            }

            Fragment detailFragment;
            if (Defines.enableArticlePager) {
                detailFragment = new ArticlesPager();
            } else {
                detailFragment = new MainDetailFragment();
            }

            Bundle bundle = new Bundle();
            // The type is passed as its ordinal, so reordering the Article.ArticleType constants
            // changes what the receiving screen reads.
            bundle.putInt("articleType", articleType.ordinal());
            bundle.putSerializable("Article", article);
            detailFragment.setArguments(bundle);

            // add() with a back-stack entry keeps this fragment underneath, so Back returns to the
            // list. commitAllowingStateLoss lets the transaction run even after state has been
            // saved, at the cost of it not being restored.
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, detailFragment, "ARTICLE")
                    .addToBackStack("ARTICLE")
                    .commitAllowingStateLoss();
        } else {
            L.e("showArticle got null article at MainList.showArticle()");
            getData();
        }
    }

    /**
     * Pager variant: passes the whole subject list plus the index to start at, and uses
     * ArticlesPager whatever Defines.enableArticlePager says.
     */
    private void showArticle(ArrayList<Article> articleArrayList, boolean skipAdd, Article.ArticleType articleType, int position) {
        if (articleArrayList != null) {
            if (skipAdd) {
                ADUtilsAndLinks.skipAdd = true;
            }

            Fragment detailFragment = new ArticlesPager();

            Bundle bundle = new Bundle();
            bundle.putInt("articleType", articleType.ordinal());
            bundle.putSerializable("ArticleArray", articleArrayList);
            bundle.putInt("PositionOnList",position);
            detailFragment.setArguments(bundle);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, detailFragment, "ARTICLE_PAGER")
                    .addToBackStack("ARTICLE_PAGER")
                    .commitAllowingStateLoss();
        } else {
            L.e("showArticle got null article at MainList.showArticle()");
            getData();
        }
    }

    /**
     * Opens the radio screen over the list with the same add-and-back-stack transaction as the
     * article screens.
     */
    private void showRadioScreen() {
        final RadioFragment radioFragment = new RadioFragment();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.content_frame, radioFragment, "Radio")
                .addToBackStack("Radio")
                .commitAllowingStateLoss();
    }


    /**
     * Shown only while the inherited isActive flag is true. Retry reloads when online; offline it
     * shows this same dialog again instead of loading. Declining calls the inherited onMenuExit.
     */
    private void showEmptyArticleListAlert() {
        L.f("");
        if (isActive) {

            DialogHelper.showEmptyArticleListAlert(getActivity(), new Utils.IOnClickListener() {
                @Override
                public void onPositiveListener() {
                    L.f("onPositiveListener from MainList , online ? " + Utils.isOnline(getActivity()));
                    if (Utils.isOnline(getActivity())) {
                        L.sendLogToCrashlyticts("ReloadData", "getData");
                        getData();
                    } else {
                        L.sendLogToCrashlyticts("ReloadData", "ReloadData -----   NOT CALLED  ----- : showEmptyArticleListAlert");
                        showEmptyArticleListAlert();
                    }
                }

                @Override
                public void onNegativeListener() {
                    onMenuExit();
                }
            });
        }
    }

    /**
     * Registers one click handler on the adapter. An offline tap only shows the no-internet
     * dialog, and an out-of-range position leaves obj null, so nothing opens. Articles and games
     * are passed on to their handlers; a MoreInSubject opens MoreArticlesFragment with its url and
     * title.
     */
    private void setListOnItemListener() {
        mAdapter.setItemClickListener(position -> {
            L.i("click on listView position: " + position);
            if (Utils.isOnline(getActivity())) {

                Object obj = null;
                if (position >= 0 && position < mAdapter.getItemCount()) {
                    obj = mAdapter.getItemAtPosition(position);
                } else {
                    L.e("can't get list item - index out of bounds!");
                }

                if (obj instanceof Article) {
                    handleArticleClicked((Article) obj);
                } else if (obj instanceof Game) {
                    handleGameClicked((Game) obj);
                } else if (obj instanceof MoreInSubject) {
                    MoreArticlesFragment moreArticlesFragment = new MoreArticlesFragment();

                    Bundle bundle = new Bundle();
                    MoreInSubject moreInSubject = (MoreInSubject) obj;
                    bundle.putString("url", moreInSubject.getUrl());
                    bundle.putString("headline", moreInSubject.getMoreTitle());
                    moreArticlesFragment.setArguments(bundle);

                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.beginTransaction()
                            .add(R.id.content_frame, moreArticlesFragment, "MORE_ARTICLES")
                            .addToBackStack("MORE_ARTICLES")
                            .commitAllowingStateLoss();
                }
            } else {
                // got to an element in the list view without internet connection
                DialogHelper.showNoInternetAlert(getActivity());
            }
        });
    }

    /**
     * Collects, in feed order, direct non-promo articles and articles wrapped in MainArticleView
     * whose subject equals the clicked article's. The result feeds the pager, so swiping stays
     * within one subject. It reads the unfiltered mMainArticleCompleteList, so a page must already
     * be loaded.
     */
    private ArrayList<Article> getArticlesInSubject(Article article) {
        ArrayList<Article> articleInSubject = new ArrayList<>();
        for (Object obj : mMainArticleCompleteList) {
            if (obj instanceof Article && !(((Article) obj).isPromo())) {
                Article originalArticle = (Article) obj;
                if (article.getSubject() != null && article.getSubject().equals(originalArticle.getSubject())) {
                    articleInSubject.add(originalArticle);
                }
            } else if (obj instanceof MainArticleView) {
                Article originalArticle = (((MainArticleView) obj).getArticle());
                if (article.getSubject() != null && article.getSubject().equals(originalArticle.getSubject())) {
                    articleInSubject.add(originalArticle);
                }
            }
        }
        return articleInSubject;
    }

    /**
     * Three routes: live radio items open the radio screen, promos are reported and opened in an
     * external browser, and everything else opens in the app. Boolean.parseBoolean is true only
     * for the text "true" in any case, so a null or any other value falls through.
     */
    private void handleArticleClicked(Article article) {
        if (Boolean.parseBoolean(article.getIsLiveRadio())) {
            showRadioScreen();
        } else if (article.isPromo()) {
            AnalyticsReporter.reportPage(getActivity(), String.format("/ONE/Promo/%s", article.getPromo().getid()));
            openArticleInExternalBrowser(article);
        } else {
            if (Defines.enableArticlePager) {
                ArrayList<Article> articleInSubject = getArticlesInSubject(article);
                // indexOf gives -1 when the clicked article isn't in the result, e.g. when its
                // subject is null; it is then appended so the pager still opens on it.
                int position = articleInSubject.indexOf(article);
                if (position < 0) {
                    articleInSubject.add(article);
                    position = articleInSubject.size() - 1;
                }
                showArticle(articleInSubject, false, Article.ArticleType.Default, position);
            } else {
                showArticle(article, false, Article.ArticleType.Default);
            }
        }
    }

    /**
     * The article is posted as a sticky EventBus event, so a subscriber that registers later still
     * receives it; the promo URL opens with ACTION_VIEW and FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void openArticleInExternalBrowser(Article article) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setData(Uri.parse(article.getPromo().getUrl()));

        EventBus.getDefault().postSticky(article);
        startActivity(intent);
    }

    private void handleGameClicked(Game game) {
        openGameDetail(game.getId(), false);
    }

    /**
     * Public so that callers outside this class can open a game. The id reaches GameDetailFragment
     * through its static fields, not through arguments, and the reported analytics page depends on
     * whether the request came from a notification.
     */
    public void openGameDetail(String gameID, boolean byNotification) {

        if (byNotification) {
            AnalyticsReporter.reportPage(getActivity(), "/ONE/Page/GameInfo/From_Notification");
        } else {
            AnalyticsReporter.reportPage(getActivity(), "/ONE/Page/GameInfo/From_Main");
        }

        GameDetailFragment.isShow = true;
        GameDetailFragment.gameId = gameID;
        GameDetailFragment gameDetailFragment = new GameDetailFragment();

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .add(R.id.content_frame, gameDetailFragment, "GameDetail")
                .addToBackStack("GameDetail")
                .commitAllowingStateLoss();
    }

    /**
     * add dfp view to the main list
     *
     * @param mMainArticleList                 - the list to add the dfp to
     * @param showDoubleStrip1                 - show double strip in index 1
     * @param showDoubleStrip2                 - show double strip in index 4 (after the 4 articles)
     * @param mShowStripWorldDoubleStripDFP3TM - show world soccer double strip in the world_soccer article subject
     * @return the new list with the dfp object inserted
     */
    private ArrayList<Object> AddDfpToMainList(final ArrayList<Object> mMainArticleList,
                                               boolean showDoubleStrip1,
                                               boolean showDoubleStrip2,
                                               boolean mShowStripWorldDoubleStripDFP3TM) {

        if (showDoubleStrip1 || showDoubleStrip2 || mShowStripWorldDoubleStripDFP3TM && getActivity() != null) {


            // Stays -1 when fewer than four articles are found, and the second strip is then
            // skipped.
            int showSecondDFPIndex = -1;
            if (mAdsDivider == null) {
                mAdsDivider = new LinearLayout(getActivity());
                mAdsDivider.setTag("Space");
            }

            int articleCount = 0;
            // Counts Article and MainArticleView items; the index right after the fourth one
            // becomes the second strip's position. Example: with leading articles A0..A4 the count
            // reaches 4 at i = 3, giving index 4.
            for (int i = 0; i < mMainArticleList.size(); i++) {

                if (mMainArticleList.get(i) instanceof Article || mMainArticleList.get(i) instanceof MainArticleView) {
                    articleCount++;
                }

                if (articleCount == NUM_OF_GLITCHES_TO_ADD) /// check if the right index to add the dfp (4 articles + 1) if this is the case then set it as the current index
                {
                    showSecondDFPIndex = i + 1;

                    break;
                }
            }
            // The second strip goes in first, so the four inserts at the top below do not shift
            // its computed position. Continuing the example: [A0, A1, A2, A3, 12, 10, 12, A4,
            // ...].
            if (showDoubleStrip2) {
                if (showSecondDFPIndex > 0) {
                    if (mSecondDFPBanner != null) {
                        mMainArticleList.add(showSecondDFPIndex, 12);
                        mMainArticleList.add(showSecondDFPIndex + 1, 10);
                        mMainArticleList.add(showSecondDFPIndex + 2, 12);
                    }
                }
            }
            // Inserts 12, 12, 9, 12 at indexes 1 to 4, right after the first item. Continuing the
            // example: [A0, 12, 12, 9, 12, A1, A2, A3, 12, 10, 12, A4, ...].
            if (showDoubleStrip1) {
                if (mFirstDFPBanner != null) {
                    mMainArticleList.add(1, 12);
                    mMainArticleList.add(2, 12);
                    mMainArticleList.add(3, 9);
                    mMainArticleList.add(4, 12);
                }
            }

            // add vod dfp to main list , near the video slider
            if (isVideoSliderExist && mShowVodDfpBanner && mVodDfpBanner != null) {
                // Inserts 23 and then 12 before the first ArticleSubject. updateList has already
                // put marker 16 there, so the order becomes 16, 23, 12, subject. This step sits
                // inside the outer condition, so it also needs one of the strip flags.
                for (int index = 0; index < mMainArticleList.size(); index++) {
                    if (mMainArticleList.get(index) != null &&
                            mMainArticleList.get(index) instanceof ArticleSubject) {
                        mMainArticleList.add(index, 23);
                        mMainArticleList.add(index + 1, 12);
                        break;
                    }
                }
            }

            // Scans the subjects in order. The world_soccer subject, compared case-insensitively,
            // arms the flag, and the next ArticleSubject marks the end of that section, where 12,
            // 11, 12 are inserted. If world_soccer is the last subject, no strip is added.
            if (mShowStripWorldDoubleStripDFP3TM && mWorldSoccerBanner != null) {
                boolean flag = false;

                for (int i = 0; i < mMainArticleList.size(); i++) {
                    if (mMainArticleList.get(i) != null &&
                            mMainArticleList.get(i) instanceof ArticleSubject) {

                        if (((ArticleSubject) mMainArticleList.get(i)).subject.equalsIgnoreCase(
                                (getActivity() != null ? mActivity.getResources().getString(R.string.world_soccer) : ""))) {
                            flag = true;
                        } else if (flag) {
                            // insert before the "more in subject" item when it closes the world soccer section
                            int index = i - 1;
                            // Example: in [W, A, A, More, S] with S at i = 4, index 3 holds a
                            // MoreInSubject, so the strip goes at 3 and gives [W, A, A, 12, 11,
                            // 12, More, S]. Resetting the flag stops S, met again at i = 7, from
                            // inserting a second time.
                            if (mMainArticleList.get(index) == null ||
                                    !(mMainArticleList.get(index) instanceof MoreInSubject)) {
                                index = i;
                            }
                            mMainArticleList.add(index, 12);
                            mMainArticleList.add(index + 1, 11);
                            mMainArticleList.add(index + 2, 12);

                            flag = false;
                        }
                    }
                }

            }
        }

        // Returns the same list object it was given, changed in place.
        return mMainArticleList;
    }

    /**
     * Add to glitches array list
     *
     * @param articlesCompleteList This is the complete list that will be filtered
     */
    private ArrayList<Object> filterMainList(List<Object> articlesCompleteList, boolean isBroadcastSupported) {
        ArrayList<Object> newList = new ArrayList<>();

        // Match ids the user rejected, read from OnePrefs; they matter only when
        // isBroadcastSupported is true.
        ArrayList<String> games = OnePrefs.getRejectedStreamGames(getActivity());

        // Replaced on each call, so the glitches come from the page being filtered.
        mGlitchesList = new ArrayList<>();

        for (Object obj : articlesCompleteList) {

            // Matches are kept only when broadcasts are supported and the match was not rejected.
            // updateList passes false, so there every Match is dropped.
            if (obj instanceof Match) {

                if (isBroadcastSupported) {
                    Match match = (Match) obj;

                    if (!games.contains(match.getId())) {

                        newList.add(obj);
                    }
                }

            } else if (obj instanceof Glitch) {
                // Glitches never go into the returned list: the first four are kept for the strip
                // and the rest are discarded.
                if (mGlitchesList.size() < NUM_OF_GLITCHES_TO_ADD) {
                    mGlitchesList.add((Glitch) obj);
                }
            } else {
                // Any other item keeps its relative order.
                newList.add(obj);
            }
        }

        return newList;
    }

    /**
     * this function will update the list view with all the elements (articles and glitches)
     *
     * @param isAfterFirstPageDataUpdated - true when called right after new first page data was loaded,
     *                                    otherwise the list is updated only if it already has items
     */
    private void updateList(boolean isAfterFirstPageDataUpdated) {
        // New page data is always processed. Callbacks from late fetches pass false and rebuild
        // only once something is listed, so a banner that arrives before the first page waits for
        // the page load to include it.
        if (isAfterFirstPageDataUpdated || (mMainArticleList != null && mMainArticleList.size() > 0)) {
            try {
                if (mMainArticleCompleteList != null) {
                    // runOnUiThread runs the action at once on the UI thread and queues it
                    // otherwise, so in both cases this rebuild runs before the block queued in
                    // finally.
                    getActivity().runOnUiThread(() -> {

                        addMainArticleToList();

                        ArrayList<Object> articlesNewArray = filterMainList(mMainArticleCompleteList, false);

                        getGlitchesView();

                        // Rebuilt from the filtered page every time, followed by the entries of
                        // WebServiceText.mainStr; this drops the markers added by the previous
                        // pass.
                        mMainArticleList.clear();
                        mMainArticleList.addAll(articlesNewArray);
                        mMainArticleList.addAll(WebServiceText.mainStr);

                        // An empty result only stops the spinner; the finally block then finds the
                        // list empty and shows the empty-list alert.
                        if (mMainArticleList.size() == 0) {
                            mSwipeLayout.setRefreshing(false);
                        } else {

                            // The adapter is created once, on the first non-empty rebuild; later
                            // rebuilds only schedule a debounced refresh.
                            if (mAdapter != null) {
                                notifyDataSetChanged();

                            } else {
                                // The adapter receives the stream game ids from OnePrefs and a
                                // background color taken from the loaded first page, so mFirstPage
                                // must already be set.
                                ArrayList<String> games = OnePrefs.getStreamGames(getActivity());

                                mAdapter = new MainListAdapter(this,
                                        Glide.with(getActivity()),
                                        mMainArticleList, games,
                                        Utils.stringToColorInInt(mFirstPage.getMainArticleBGcolor()),
                                        listener);

                                setListOnItemListener();
                                recyclerView.setAdapter(mAdapter);

                                mSwipeLayout.setRefreshing(false);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Exceptions while scheduling, such as getActivity() returning null after detach,
                // are printed, and the finally block still runs.
                e.printStackTrace();
            } finally {
                if (getActivity() != null) {
                    // Second pass on the UI thread: adds the optional views' markers, then the ad
                    // markers, then the live box and top strip, and hands the result to the
                    // adapter.
                    getActivity().runOnUiThread(() -> {
                                if (mAdapter != null &&
                                        mMainArticleList != null && mMainArticleList.size() > 0) {

                                    // add outbrain to the main list
                                    if (mOutBrainViewSection != null) {
                                        // Appended at the end in this order: 13 if the first
                                        // recommendation view exists, 14 if the glitches view
                                        // exists, 21 on every pass, and 15 if the carousel exists.
                                        mMainArticleList.add(13);
                                    }
                                    if (mGlitchesView != null) {
                                        mMainArticleList.add(14);
                                    }
                                    mMainArticleList.add(21);
                                    // add "promo carousel" to the main list
                                    if (mAutoCenterView != null) {
                                        mMainArticleList.add(15);
                                    }

                                    // 16 goes before the first ArticleSubject; AddDfpToMainList
                                    // later places the VOD markers in front of that same subject,
                                    // after 16.
                                    if (isVideoSliderExist) {
                                        for (int i = 0; i < mMainArticleList.size(); i++) {
                                            if (mMainArticleList.get(i) != null &&
                                                    mMainArticleList.get(i) instanceof ArticleSubject) {
                                                mMainArticleList.add(i, 16);
                                                break;
                                            }
                                        }
                                    }

                                    // 22 goes just before the MoreInSubject whose title equals the
                                    // dont_miss string; without such an item the second
                                    // recommendation view is not shown.
                                    if (mOutBrainViewArticle != null) {
                                        for (int i = 0; i < mMainArticleList.size(); i++) {
                                            if (mMainArticleList.get(i) != null &&
                                                    mMainArticleList.get(i) instanceof MoreInSubject &&
                                                    ((MoreInSubject) mMainArticleList.get(i)).getMoreTitle().equals(getString(R.string.dont_miss))) {
                                                mMainArticleList.add(i, 22);
                                                break;
                                            }
                                        }
                                    }

                                    // add dfp , double strips ect
                                    mMainArticleList = AddDfpToMainList(mMainArticleList,
                                            mShowDoubleStrip1,
                                            mShowDoubleStrip2,
                                            mShowStripWorld);

                                    // A box requested here loads asynchronously and is inserted by
                                    // the delayed updateList in its load callback; addLiveBox
                                    // below only places a box that has already loaded.
                                    handleLiveBoxView();
                                    if (recyclerView != null && mAdapter != null) {
                                        addLiveBox();
                                        // addTopStrip follows addLiveBox on purpose. Called first
                                        // with a live box present, it would put 20 at index 1, and
                                        // the later insert of 18 at 0 would push it to index 2.
                                        addTopStrip();
                                        mAdapter.setData(mMainArticleList);
                                    }
                                }
                                // Runs even when no rebuild happened and schedules one debounced
                                // adapter refresh.
                                notifyDataSetChanged();
                                // An empty list here means the page had nothing to show, so the
                                // retry/exit dialog appears.
                                if (mMainArticleList != null && mMainArticleList.isEmpty()) {
                                    showEmptyArticleListAlert();
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * Requests each recommendation view only while its field is null, so repeated getData calls do
     * not fetch them again; each result calls updateList(false) to place its marker.
     */
    private void getOutBrain() {
        if (mShowOutBrain) {
            if (mOutBrainViewSection == null && getActivity() != null) {
                OBRequest request = new OBRequest(getString(R.string.outbrain_url), OUTBRAIN_ZERO_INDEX, "SDK_4");
                OutbrainHelper.fetchRecommendationsView(getActivity(), request, new Interfaces.onViewCreatedAndClickedListener() {
                    @Override
                    public void onViewCreated(View view) {
                        if (view != null) {
                            L.f("Outbrain created");
                            mOutBrainViewSection = view;
                            updateList(false);
                        }
                    }

                    @Override
                    public void onItemClick(OBRecommendation recommendation, String eventType) {
                        handleClickOutBrain(recommendation, eventType);
                    }
                });
            }

            if (mOutBrainViewArticle == null && getActivity() != null) {
                OBRequest request = new OBRequest(getString(R.string.outbrain_url), OUTBRAIN_ONE_INDEX, "SDK_6");
                OutbrainHelper.fetchRecommendationsView(getActivity(), request, new Interfaces.onViewCreatedAndClickedListener() {
                    @Override
                    public void onViewCreated(View view) {
                        if (view != null) {
                            L.f("Outbrain created");
                            mOutBrainViewArticle = view;
                            updateList(false);
                        }
                    }

                    @Override
                    public void onItemClick(OBRecommendation recommendation, String eventType) {
                        handleClickOutBrain(recommendation, eventType);
                    }
                });
            }
        }
    }

    /**
     * Disclosure taps and paid recommendations open in the external browser. Organic ones open in
     * MainDetailFragment as a new Article whose title is the event type string and whose URL comes
     * from Outbrain.getUrl.
     */
    private void handleClickOutBrain(OBRecommendation recommendation, String eventType) {
        if (eventType.equals("disclosure")) {
            Utils.openExternalUrl(getActivity(), recommendation.getDisclosure().getClickUrl());
        } else if (recommendation.isPaid()) {
            Utils.openExternalUrl(getActivity(), Outbrain.getUrl(recommendation));
        } else {
            MyWebViewFragment detailFragment = new MainDetailFragment();
            String url = Outbrain.getUrl(recommendation);
            Article article = new Article();

            article.setTitle(eventType);
            article.setArticleURL(url);

            Bundle bundle = new Bundle();
            bundle.putSerializable("Article", article);
            detailFragment.setArguments(bundle);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.content_frame, detailFragment, "WEB_VIEW")
                    .addToBackStack("WEB_VIEW")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Entry point used by onCreateView, pull-to-refresh, the local broadcast, dialog retries and
     * the stale-data check in onResume. While a load is in flight the whole call is skipped,
     * including the side fetches.
     */
    private void getData() {
        L.f("getData called , is running already ? "+GetDataIsRunning);
        if (!GetDataIsRunning) {
            updateData();
            // Each side fetch returns early once its view or banner exists, so repeated calls
            // request only what is missing; the video slider is the exception and is requested
            // every time.
            getOutBrain();
            getAutoCenter();
            getVideoSlider();

            getDfpBanners();

        }
    }

    /**
     * Fetches the promo carousel once when enabled. The lambda parameter shadows the field, so the
     * assignment needs this.
     */
    private void getAutoCenter() {
        if (mShowPromoCarouselEnabled &&
                mAutoCenterView == null) {

            AutoCenterViewCreator.fetchAutoCenterView(getActivity(), mAutoCenterView -> {
                if (mAutoCenterView != null) {
                    this.mAutoCenterView = mAutoCenterView;
                    updateList(false);
                }
            });
        }
    }

    /**
     * Each enabled banner is requested only while its field is null; every callback stores the
     * banner and calls updateList(false) so its markers get inserted. The last two numbers of each
     * call are passed in the same order as the height and width constants in the world soccer
     * call.
     */
    private void getDfpBanners() {
        if (getActivity() != null) {
            if (mShowDoubleStrip1 && (mFirstDFPBanner == null)) {
                AdDfpCreator.getDfpObject(getActivity(), "/YOUR_NETWORK_CODE/DOUBLE_STRIP_TOP_AD_UNIT", "https://www.news-site.example/", mFirstDFPBanner -> {
                    this.mFirstDFPBanner = mFirstDFPBanner;
                    updateList(false);
                }, 100, 320);
            }
            if (mShowDoubleStrip2 && (mSecondDFPBanner == null)) {
                AdDfpCreator.getDfpObject(getActivity(), "/YOUR_NETWORK_CODE/DOUBLE_STRIP_AD_UNIT", "https://www.news-site.example/", mSecondDFPBanner -> {
                    this.mSecondDFPBanner = mSecondDFPBanner;
                    updateList(false);
                }, 100, 320);
            }

            if (mShowStripWorld && (mWorldSoccerBanner == null)) {
                AdDfpCreator.getDfpObject(getActivity(), "/YOUR_NETWORK_CODE/WORLD_SOCCER_DOUBLE_STRIP_AD_UNIT", "https://www.news-site.example/", mWorldSoccerBanner -> {
                    this.mWorldSoccerBanner = mWorldSoccerBanner;
                    updateList(false);
                }, AdDfpCreator.MAIN_LIST_WORLD_SOCCER_DFP_BANNER_HEIGHT, AdDfpCreator.MAIN_LIST_WORLD_SOCCER_DFP_BANNER_WIDTH);

            }

            if (showCubeDfpBanner && (cubeDfpBanner == null)) {
                AdDfpCreator.getDfpObject(getActivity(), "/YOUR_NETWORK_CODE/CUBE_MAIN_AD_UNIT", "https://www.news-site.example/", cubeDfpBanner -> {
                    this.cubeDfpBanner = cubeDfpBanner;
                    updateList(false);
                }, 250, 300);
            }

            if (mShowVodDfpBanner && (mVodDfpBanner == null)) {
                AdDfpCreator.getDfpObject(getActivity(), "/YOUR_NETWORK_CODE/VOD_BANNER_AD_UNIT", "https://www.news-site.example/", vodDfpBanner -> {
                    this.mVodDfpBanner = vodDfpBanner;
                    updateList(false);
                }, 50, 320);
            }
        }
    }

    /**
     * Only whether the slider exists is recorded; the view itself is not kept. A null view clears
     * the flag without a rebuild, so markers 16, 23 and 12 disappear only at the next updateList.
     */
    private void getVideoSlider() {
        VideoMainSlider.getVideoSlider(mActivity, view -> {
            if (view != null) {
                isVideoSliderExist = true;
                updateList(false);
            } else {
                isVideoSliderExist = false;
            }
        });
    }

    /**
     * Safety timeout: if the page load never reports success, the guard is released after 8000 ms
     * so getData works again. new Handler() uses the looper of the calling thread, so the calling
     * thread needs one, as the main thread has.
     */
    private void setGetDataIsRunning() {
        GetDataIsRunning = true;
        new Handler().postDelayed(() -> {
            GetDataIsRunning = false;
        }, 8000);
    }

    /**
     * Debounces adapter refreshes. The first call schedules one refresh after 1500 ms and calls
     * within that window are dropped; the refresh reads mMainArticleList when it fires, so it
     * covers the dropped calls too. Example: calls at 0, 400 and 1200 ms give one refresh at 1500
     * ms, and a call at 1600 ms schedules another at 3100 ms.
     */
    private void notifyDataSetChanged() {
        if (!notifyInProgress) {
            notifyInProgress = true;
            new Handler().postDelayed(() -> {
                notifyInProgress = false;
                if (mAdapter != null && getActivity() != null) {
                    L.f("notify data changed called ");
                    getActivity().runOnUiThread(() -> {
                        mAdapter.setData(mMainArticleList);
                        mAdapter.notifyDataSetChanged();
                    });
                }
            }, 1500);
        }
    }

    /**
     * Shown only when the host is MainActivity; retry reloads through getData, and declining
     * finishes the activity.
     */
    private void showNoInternetAlert() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            DialogHelper.showNoInternetAlert(getActivity(), new Utils.IOnClickListener() {
                @Override
                public void onPositiveListener() {
                    L.f("onPositiveListener from MainListFragment");
                    L.sendLogToCrashlyticts("ReloadData", "getData");
                    getData();
                }

                @Override
                public void onNegativeListener() {
                    // User wants to close the app
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * Builds the listener passed to the adapter. Clicks go to handleArticleClicked;
     * OnViewPagerScroll(true) turns swipe-to-refresh off and false turns it back on, so a reported
     * pager scroll is not taken as a pull-to-refresh.
     */
    private void addMainArticleToList() {
        listener = new Interfaces.OnViewPagerListener() {
            @Override
            public void OnClicked(Article article) {
                handleArticleClicked(article);
            }

            @Override
            public void OnViewPagerScroll(boolean status) {
                if (status) {
                    mSwipeLayout.setEnabled(false);
                } else {
                    mSwipeLayout.setEnabled(true);
                }
            }
        };
    }

    /**
     * Shows the spinner, arms the running guard and requests the first page. On success it records
     * the load time used by the ten-minute check in onResume, stores the page and its items, and
     * rebuilds with updateList(true). A null page or a null item list stops the spinner and shows
     * the no-internet dialog, leaving the guard to its timeout.
     */
    private void updateData() {
        mSwipeLayout.setRefreshing(true);
        setGetDataIsRunning();
        FirstPageProvider.getFirstPageOldParsing(firstPage -> {
            if (firstPage != null) {
                ArrayList<Object> mainArticleComplete = firstPage.getItems();
                // Falls back to getActivity() when onAttach did not receive an Activity; if there
                // is still none, the result is handled as a failure.
                if (mActivity == null){
                    mActivity = getActivity();
                }

                if (mActivity != null && mainArticleComplete != null) {

                    mLastTimeArticlesLoaded = System.currentTimeMillis();

                    mFirstPage = firstPage;

                    mMainArticleCompleteList = mainArticleComplete;

                    updateList(true);


                    mSwipeLayout.setRefreshing(false);

                    GetDataIsRunning = false;
                } else {
                    mSwipeLayout.setRefreshing(false);
                    L.e("getFirstPageOldParsing received items is null!");
                    L.sendLogToCrashlyticts("updateData", "Failure");
                    showNoInternetAlert();
                }
            } else {
                mSwipeLayout.setRefreshing(false);
                L.e("getFirstPageOldParsing received first page is null!");
                L.sendLogToCrashlyticts("updateData", "Failure");
                showNoInternetAlert();
            }
        });
    }
}
