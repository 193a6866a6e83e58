/*
 * Runs the app's main screen: a right-side navigation drawer whose positions map to screens shown
 * in one content frame, along with a bottom banner, a share panel and a custom action bar. If app
 * params are not loaded it hands off to the boot screen. Otherwise it shows a splash ad, and 700
 * ms later it registers for event-bus network errors and builds the drawer, choosing the first
 * screen from pending notification state in FlowRequest. selectItem is the central path: it maps a
 * drawer position to a screen id, swaps the banner, builds the fragment, then either replaces the
 * frame or adds it on the back stack, and records it as the static active fragment. A back-stack
 * listener and onBackPressed keep the active fragment, banner, floating button and drawer
 * highlight in step with the stack, and network error events lead either to silent retries or to a
 * retry dialog.
 */
package com.melviren.ui.screens.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.MenuData;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.data.entities.NetworkErrorEvent;
import com.melviren.data.shared_preferences.OnePrefs;
import com.melviren.services.MediaPlayerService;
import com.melviren.ui.base.MainActivityExtend;
import com.melviren.ui.base.WebViewFragment;
import com.melviren.ui.custom.SharePanel;
import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.ui.screens.live_list.LiveListFragment;
import com.melviren.ui.screens.main_detail.MainDetailFragment;
import com.melviren.ui.screens.main_detail.MainDetailFragmentItem;
import com.melviren.ui.screens.main_list.MainListFragment;
import com.melviren.ui.screens.main_list.adapters.ArticlesPager;
import com.melviren.ui.screens.radio.RadioFragment;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.ui.screens.recommended_videos.vod.VodListFragment;
import com.melviren.ui.screens.recommended_videos.vod.VodListPresenter;
import com.melviren.ui.screens.table.TableSelectionFragment;
import com.melviren.utils.ActionBarTools;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.FragmentsHelper;
import com.melviren.utils.L;
import com.melviren.utils.ScreensHelper;
import com.melviren.utils.Utils;
import com.melviren.utils.adutils.ADUtilsAndLinks;
import com.melviren.utils.adutils.AdBackgroundClosedListener;
import com.melviren.utils.adutils.BannerHelper;
import com.melviren.utils.adutils.FloatingButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syterio.one.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Acts as the drawer controller's listener (selectItem), as the VOD list's host (presenter access
 * and banner and action bar visibility) and as the listener told when the splash interstitial's
 * background closes.
 */
public class MainActivity extends MainActivityExtend implements NavigationDrawerController.NavigationDrawerControllerListener,
        VodListFragment.OnVodListFragmentListener, AdBackgroundClosedListener {

    private static final String TAG = "MainActivity";
    private static final boolean SHOW_EXIT_DIALOG = false;
    /**
     * Static, so it is shared across activity instances; selectItem and the back-stack listener
     * write it, and onStart, onBackPressed and the analytics calls read it.
     */
    private static Fragment sActiveFragment;
    /**
     * Held until the next main list fragment is built, then handed to it as an argument and
     * cleared.
     */
    private String deepLink;
    private LinearLayout mBottomBannerContainer;
    private RelativeLayout mActionBar;
    /**
     * Tag that was on top before the latest back-stack change; it is used to detect a return from
     * GameDetail to LIVE_LIST.
     */
    private String mLastFragmentTag;
    private NavigationDrawerController navigationDrawerController;
    private Context mContext;
    private ListView mDrawerListView;
    private ActionBarDrawerToggle mDrawerToggle;
    private Fragment fragment = null;
    /**
     * Drawer position currently selected; position 0 is the main list, and several back paths
     * reset to it.
     */
    private int mDrawerItemPosition = 0;
    /**
     * Counts silent retries after network errors while offline; once it passes 2 the retry dialog
     * is shown instead and the count is reset.
     */
    private int mRetryLoadCount = 0;
    private DrawerLayout mDrawerLayout;
    /**
     * The first onResume follows onCreate, which already picks the starting screen, so
     * notification handling only runs on later resumes.
     */
    private boolean mFirstResume = true;
    /**
     * Instance field, so each new activity instance may show the splash interstitial once.
     */
    private boolean mFirstTimeLoading = true;
    private CharSequence mTitle;
    private SharePanel mSharePanel;
    /**
     * True between start/resume and stop; selectItem only pops the back stack while it is true.
     */
    private boolean sMainActivityActive = false;
    /**
     * Keeps several network error events from stacking retry dialogs; it is cleared by either
     * dialog button.
     */
    private boolean dialogShown = false;
    /**
     * Set when the last selection opened an external browser, so the back-stack listener skips its
     * main-page analytics report.
     */
    private boolean shouldNotReportAnalyticsEvent = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without app params the drawer menu can't be built, so it goes to BootActivity and
        // finishes; the deeplink lines below still run on that path.
        if (AppParamsManager.getInstance().getAppParams() == null) {
            startActivity(new Intent(this, BootActivity.class));
            finish();
        } else {
            sMainActivityActive = true;
            Utils.setStatusBarColor(this);
            setContentView(R.layout.activity_main);

            //Banner ads
            mBottomBannerContainer = (LinearLayout) findViewById(R.id.banner_container);

            mActionBar = (RelativeLayout) findViewById(R.id.drawer_action_bar);


            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // Locked closed until initializeDrawer has items to show; it unlocks it at the end.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            setShareStrip();
            showRelevantSplash();
            initMainPage();
        }

        // Stored synchronously, before the 700 ms delayed init runs, so the first main list built
        // by selectItem receives it.
        String deeplink = getIntent().getStringExtra("deeplink");
        if (deeplink != null) {
            this.deepLink = deeplink;
            L.d(TAG, "deeplink is: " + deeplink);
        }
    }

    @Override
    public void onResume() {
        L.f("Main activity on resume mFirstResume:" + mFirstResume);
        sMainActivityActive = true;
        // On a later resume, pending notification values in FlowRequest can redirect the screen.
        // For example, sNotificationTabName "Video" makes getStartingFragment return that item's
        // index and clear the name.
        if (!mFirstResume) {
            //In case notification was not consumed from here, to here
            // in case it was already consumed the values are zero and it loads the main list

            boolean arrivedFromOpeningGameNotification = FlowRequest.sNotificationGameID > 0 || FlowRequest.sNotificationArticleID > 0 || FlowRequest.sNotificationVideoId > 0;
            // The tab name must not be null here; getStartingFragment resets it to an empty string
            // after use, never to null.
            boolean arrivedFromOpeningSpecificTabNotification = FlowRequest.sNotificationTabName.length() > 0;

            if (arrivedFromOpeningSpecificTabNotification || arrivedFromOpeningGameNotification) {
                int fragmentPosition = getStartingFragment();//consumes the requested tab name if there is one
                // Game and article ids are cleared only when a non-main tab is chosen; with
                // position 0 they are left set.
                if (fragmentPosition != 0) {
                    FlowRequest.sNotificationArticleID = 0;
                    FlowRequest.sNotificationGameID = 0;
                }

                // A game, article or video notification while the main position is already
                // selected causes no reselection.
                if (arrivedFromOpeningGameNotification && mDrawerItemPosition == 0) {//if it's main fragment stay with it(no notification will appear)
                    L.f("MainActivity OnResume(from notification): staying in position=" + fragmentPosition);
                } else {
                    L.f("MainActivity OnResume(from notification): going to position=" + fragmentPosition);
                    selectItem(fragmentPosition, true);
                }
            }
        } else {
            mFirstResume = false;
        }
        // Redraws the drawer rows so their selection flags show current state.
        if (mDrawerListView != null) {
            L.e("DRAWER INVALIDATE");
            mDrawerListView.invalidateViews();
        }


        super.onResume();
    }

    @Override
    protected void onStop() {
        sMainActivityActive = false;
        super.onStop();
    }

    @Override
    protected void onStart() {
        sMainActivityActive = true;
        super.onStart();
        String itemID = null;

        // Reports a page view for whatever fragment is active, passing the ITEM_ID argument that
        // web view items carry (null for others).
        if (getsActiveFragment() != null && getsActiveFragment().getArguments() != null) {
            itemID = getsActiveFragment().getArguments().getString("ITEM_ID");
        }
        AnalyticsReporter.reportAnalyticsPageEvent(getsActiveFragment(), itemID);
    }

    @Override
    protected void onDestroy() {
        // Registration happens in the delayed init, which may never have run (early destroy or the
        // boot redirect), hence the check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The media service is stopped when this activity is destroyed.
        stopService(new Intent(this, MediaPlayerService.class));
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mTitle);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return the newest one.
        setIntent(intent);
        L.v("OnNewIntent: " + getClass().getName());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        String tag = fragment.getTag();
        if (Utils.isValidString(tag)) {
            // When any tagged fragment other than the main list attaches, the main list's onPause
            // is called directly; the back-stack listener calls its onResume when MAIN_LIST is on
            // top again.
            if (!tag.equals("MAIN_LIST")) {
                Fragment mainList = getSupportFragmentManager().findFragmentByTag("MAIN_LIST");
                if (mainList != null && mainList instanceof MainListFragment) {
                    mainList.onPause();
                }
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle exists only after the delayed drawer init, so it is null before that.
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        // The active fragment gets the first chance to consume back through its own onBack. count
        // is read before popBackStack, which is queued, so the switch sees the stack as it was
        // before the pop.
        if (!handleOnBackPressedInInnerFragment(sActiveFragment)) {
            int count = getSupportFragmentManager().getBackStackEntryCount();

            getSupportFragmentManager().popBackStack();

            switch (count) {
                // Empty stack: on the main position the home screen is launched while this
                // activity stays alive; on any other position the main position is reselected
                // without a transition.
                case 0: {
                    if (mDrawerItemPosition == 0) {
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.addCategory(Intent.CATEGORY_HOME);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    } else {
                        selectItem(0, false);
                    }
                }
                break;
                // One entry: popping it reveals the main list replaced underneath, so the
                // position, banner, action bar button and drawer highlight are reset to position
                // 0. Deeper stacks are only popped.
                case 1: {
                    mDrawerItemPosition = 0;
                    setActionBarAndBannerAccordingToItemPostion();
                    updateDrawerSelectionByPosition(mDrawerItemPosition);
                }
                break;
            }
        }

    }

    private void initMainPage() {
        // Drawer, event-bus registration and back-stack listener are set up 700 ms later on the
        // current looper; until then mContext, mDrawerToggle and navigationDrawerController are
        // null.
        new Handler().postDelayed(() -> {
            initOnCreate();
            InitPopStackListener();
            OnePrefs.addIsTotoWinnerLogoNeedToShow(this, AppParamsManager.getInstance().getSplashSponserTotoWinner());
        }, 700);
    }

    private void setShareStrip() {
        mSharePanel = (SharePanel) findViewById(R.id.share_panel);
        // The panel is given a parent view to use for its animation and starts hidden.
        mSharePanel.setParetForAnimation((ViewGroup) findViewById(R.id.main_options_panel_parent));
        mSharePanel.setVisibility(View.GONE);
    }

    private void showRelevantSplash() {
        // On first load with no pending article an interstitial is shown with this activity as its
        // close listener (see onAdBackgroundClosed); with a pending FlowRequest.article its
        // transition flag is set and the click-count transition logic runs for it instead.
        if (mFirstTimeLoading && FlowRequest.article == null) {
            mFirstTimeLoading = false;
            ADUtilsAndLinks.showInterstitialAd(this, "/0000/AD_UNIT_PLACEHOLDER", "https://www.sportsnews.example/", this);
        } else if (FlowRequest.article != null) {
            FlowRequest.article.setTransitionActivated(true);
            ADUtilsAndLinks.clickCountAndShowTransitionIfNeededAndShowRelevantBanner(this, FlowRequest.article);
        }
    }

    private void InitPopStackListener() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Runs after every back-stack change and makes the static active fragment match the
        // fragment now on top.
        fragmentManager.addOnBackStackChangedListener(() -> {

            Fragment currFragment = FragmentsHelper.getCurrentFragment(getSupportFragmentManager());

            String tag = FragmentsHelper.getCurrentFragmentTag(getSupportFragmentManager());
            MainActivity.setActiveFragment(currFragment);
            L.f("getCurrentFragmentTag - " + tag);
            if (Utils.isValidString(tag)) {
                if (tag.equals("MAIN_LIST")) {

                    boolean shouldReportGA = false;
                    boolean shouldGoToMainFragment = false;

                    if (MainActivity.getsActiveFragment() instanceof MainListFragment) {
                        shouldReportGA = true;
                    }

                    // The main page is reported only when the main list is on top of an empty back
                    // stack and the last selection did not open an external browser.
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        shouldGoToMainFragment = true;
                    }

                    if (shouldReportGA && shouldGoToMainFragment && !shouldNotReportAnalyticsEvent) {
                        AnalyticsReporter.reportPage(this, "/ONE/Page/Tab/Main");
                    }
                    // Counterpart of the onPause call in onAttachFragment.
                    currFragment.onResume();
                }

                // Coming back from GameDetail to LIVE_LIST restores the live banner; entering
                // GameDetail uses the same banner.
                if (Utils.isValidString(mLastFragmentTag)) {
                    if (tag.equals("LIVE_LIST")) {
                        if (mLastFragmentTag.equals("GameDetail")) {
                            //When returning to Live list fragment, show banner
                            replaceBanner(AppParamsManager.getInstance().getLiveBannerId());
                        }
                    }
                }

                if (tag.equals("GameDetail")) {
                    replaceBanner(AppParamsManager.getInstance().getLiveBannerId());
                }
            }

            toggleFloatingButtonAccordingActiveFragment();

            // Kept for the next change; it may be null or empty when no tag is on top.
            mLastFragmentTag = tag;
        });
    }


    private void toggleFloatingButtonAccordingActiveFragment() {
        // The floating button is visible only while the main fragment is shown.
        if (FragmentsHelper.isMainFragmentIsShown(getSupportFragmentManager())) {
            FloatingButton.show(this);
        } else {
            FloatingButton.hide();
        }
    }

    /**
     * Initialization of the Main Activity on start
     */
    private void initOnCreate() {

        // Binds the banner helper to its container before the first drawer selection asks to
        // replace a banner.
        BannerHelper.getInstance().initialize((ViewGroup) findViewById(R.id.banner_container));

        // replaceBanner does nothing until this is set.
        mContext = this;

        // A failed registration is only printed; the activity then gets no NetworkErrorEvent and
        // so shows no retry dialog.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        initializeDrawer();
    }

    /**
     * Called from selectItem, the back-stack listener and back handling; it is ignored before the
     * delayed init sets mContext.
     */
    public void replaceBanner(final String bannerUnit) {
        if (mContext != null) {
            BannerHelper.getInstance().replaceBannerAd(mContext, bannerUnit);
        }
    }

    private void initializeActionBar() {
        // The drawer is attached to the right edge, and this button toggles it.
        ImageView drawerToggle = (ImageView) findViewById(R.id.drawer_toggle);
        if (drawerToggle != null) {
            drawerToggle.setOnClickListener(view -> {
                if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            });
        }

        View goToMain = findViewById(R.id.go_to_main);
        if (goToMain != null) {
            // Tapping it selects position 0 with a transition allowed.
            goToMain.setOnClickListener(view -> {
                if (mDrawerItemPosition != 0) {
                    selectItem(0, true);
                } else {
                    selectItem(0, true);
                }
            });
        }
    }

    private void initializeDrawer() {
        // Called from the delayed init on the main thread, so it runs at once; retryToConnect may
        // call it again when the drawer has no items.
        runOnUiThread(() -> {
            mDrawerListView = (ListView) findViewById(R.id.right_drawer);
            // The two string resources serve as the toggle's open and close descriptions.
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.yes, R.string.no);
            // set up the drawer's list view with items and click listener
            navigationDrawerController = new NavigationDrawerController(MainActivity.this, AppParamsManager.getInstance().getMenuData(), mDrawerListView, this, mDrawerLayout, mDrawerToggle);
            navigationDrawerController.initialize();

            mTitle = "ONE";
            initializeActionBar();
            ActionBarTools.setTopLeftButton(mContext, ActionBarTools.topLeftButton.Promo, null, null);


            // The starting position comes from notification state. With 0 the transition flag is
            // true, but the stored position is already 0, so no transition runs; any other
            // position passes false.
            int position = getStartingFragment();
            selectItem(position, (position == 0));
            // Unlocked only now that the drawer list has items.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        });
    }

    /**
     * Re-runs the selection of the current position, which rebuilds its fragment.
     */
    public void reSelectCorrentFragment(boolean showTransition) {
        selectItem(mDrawerItemPosition, showTransition);
    }

    @Override
    public void selectItem(final int position, final boolean showTransitionIfNeeded) {

        L.f("select item in drawer at position=" + position);

        // Needs the controller and more than 2 drawer items, otherwise it only logs; position must
        // be a valid index or get throws.
        runOnUiThread(() -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (this.navigationDrawerController != null && this.navigationDrawerController.getNavigationDrawerItems().size() > 2) {
                NavDrawerItem _item = this.navigationDrawerController.getNavigationDrawerItems().get(position);

                // The "gravity" item is not a screen: it calls Utils.changeGravity and reselects
                // the current position without a transition, leaving mDrawerItemPosition
                // unchanged.
                if (_item.getID().equals("gravity")) {
                    Utils.changeGravity(mContext);
                    selectItem(mDrawerItemPosition, false);
                } else {

                    // Offline: the positive button retries the same position with a transition,
                    // and the negative button finishes the activity.
                    if (!Utils.isOnline(MainActivity.this)) {
                        DialogHelper.showNoInternetAlert(this, new Utils.IOnClickListener() {
                            @Override
                            public void onPositiveListener() {
                                L.f("onPositiveListener from MainActivity");
                                L.sendLogToCrashlyticts("ReloadData", "selectItem");
                                selectItem(position, true);
                            }

                            @Override
                            public void onNegativeListener() {
                                finish();
                            }
                        });
                    } else {

                        boolean didShowTransition = false;
                        // A transition ad can show only when moving to a different position and
                        // the caller allows it; the result goes to the VOD list and also decides
                        // whether page analytics are sent below.
                        if (mDrawerItemPosition != position && showTransitionIfNeeded) {
                            didShowTransition = ADUtilsAndLinks.clickCountAndShowTransitionIfNeeded(mContext, navigationDrawerController.getDrawerMenuData().get(position).TransitionUnit, "https://www.sportsnews.example/");
                        }
                        if (mDrawerLayout != null) {
                            ArrayList<MenuData> menuData = navigationDrawerController.getDrawerMenuData();
                            try {
                                // One back-stack entry is popped before the new item is shown, and
                                // only while the activity is active, since popping after state is
                                // saved throws. A failure is sent to Crashlytics and the app is
                                // reloaded.
                                if (fragmentManager.getBackStackEntryCount() > 0 && sMainActivityActive) {
                                    fragmentManager.popBackStack();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                FirebaseCrashlytics.getInstance().log("State issue exception");
                                FirebaseCrashlytics.getInstance().log(ex.toString());
                                FirebaseCrashlytics.getInstance().recordException(ex);
                                Utils.reloadApplication(MainActivity.this);
                            }
                            // Recorded before the fragment is built, so even the external-browser
                            // branch changes the selected position.
                            mDrawerItemPosition = position;
                            fragment = null;
                            String fragmentTag = "WEB_VIEW";
                            // valueOf throws for names outside the enum, so a menu ID is used only
                            // after the contains check and falls back to Default otherwise.
                            ScreensHelper.ScreenId drawerItemFragmentName = ScreensHelper.ScreenId.valueOf("Default");

                            /*Check if Drawer item exists in the enum */
                            if (ScreensHelper.isScreenIdContains(menuData.get(position).ID)) {
                                drawerItemFragmentName = ScreensHelper.ScreenId.valueOf(menuData.get(position).ID);
                            }

                            boolean shouldReplaceFragment = true;
                            boolean shouldSendAnalytics = true;

                            // Cleared here; the Main and external-browser branches set it back to
                            // Promo.
                            ActionBarTools.setTopLeftButton(this, ActionBarTools.topLeftButton.Empty, null, null);

                            final String bannerUnitId = menuData.get(position).BannerUnit;
                            // Already on the UI thread, so this runs at once; a null BannerUnit
                            // leaves the current banner in place.
                            runOnUiThread(() -> {
                                if (bannerUnitId != null) {
                                    replaceBanner(bannerUnitId);
                                }
                            });

                            // Only Main replaces the frame's content; every other screen is added
                            // on top and pushed on the back stack under its tag, so back returns
                            // to what lies beneath.
                            switch (drawerItemFragmentName) {
                                case Main:
                                    Log.d(TAG, "selectItem: MainListFragment created");
                                    this.fragment = new MainListFragment();
                                    // The deeplink is attached to the first main list created
                                    // after it arrives, then cleared.
                                    if (deepLink != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("deeplink", deepLink);
                                        fragment.setArguments(bundle);
                                        deepLink = null;
                                    }
                                    ActionBarTools.setTopLeftButton(this, ActionBarTools.topLeftButton.Promo, null, null);
                                    fragmentTag = "MAIN_LIST";
                                    break;
                                case Video:
                                    shouldReplaceFragment = false;
                                    // Passes whether a transition ad was shown and the pending
                                    // notification video id as text, which is "0" when there is
                                    // none.
                                    fragment = VodListFragment.newInstance(didShowTransition, String.valueOf(FlowRequest.sNotificationVideoId));
                                    fragmentTag = "ELSE";
                                    break;
                                case Table:
                                    shouldReplaceFragment = false;
                                    fragment = new TableSelectionFragment();
                                    fragmentTag = "TableSelection";
                                    break;
                                case Radio:
                                    shouldReplaceFragment = false;
                                    fragment = new RadioFragment();
                                    fragmentTag = "Radio";
                                    break;
                                case Live:
                                    shouldReplaceFragment = false;
                                    fragment = new LiveListFragment();
                                    fragmentTag = "LIVE_LIST";
                                    break;
                                case Alerts:
                                    shouldReplaceFragment = false;
                                    // No tag is set here, so the fragment keeps the "WEB_VIEW"
                                    // default and is shown without share.
                                    fragment = new WebViewFragment();
                                    Bundle args = new Bundle();
                                    args.putString("url", menuData.get(position).getUrl());
                                    args.putBoolean("show_share", false);
                                    args.putString("ITEM_ID", _item.getID());
                                    fragment.setArguments(args);
                                    break;
                                case ONEPodcasts:
                                    shouldReplaceFragment = false;
                                    fragment = new WebViewFragment();
                                    args = new Bundle();
                                    args.putString("url", menuData.get(position).getUrl());
                                    args.putBoolean("show_share", true);
                                    args.putString("ITEM_ID", _item.getID());
                                    fragment.setArguments(args);
                                    fragmentTag = "ONEPodcasts";
                                    break;
                                case News:
                                case Opinions:
                                case Glitches:
                                case Default:
                                    shouldReplaceFragment = false;
                                    String link = menuData.get(position).getUrl();
                                    // Links containing either domain open in an in-app web view.
                                    // Any other link opens the external browser, so no fragment is
                                    // shown, only the drawer closes, and page analytics are
                                    // suppressed.
                                    if (link.contains("sportsnews.example") || link.contains("traffic.outbrain.com")) {
                                        fragment = new WebViewFragment();

                                        args = new Bundle();
                                        args.putString("url", link);
                                        args.putBoolean("show_share", true);
                                        args.putString("ITEM_ID", _item.getID());
                                        fragment.setArguments(args);
                                    } else {
                                        Utils.startBrowserWithUrl(this, link, true);
                                        AnalyticsReporter.reportExternalBrowser(this, "/ONE/Page/ExternalBrowser", null);
                                        shouldSendAnalytics = false;
                                        ActionBarTools.setTopLeftButton(this, ActionBarTools.topLeftButton.Promo, null, null);
                                        this.fragment = null;
                                        fragmentTag = "ELSE";
                                    }
                                    break;
                                default:
                                    shouldReplaceFragment = !shouldReplaceFragment;
                                    L.e("Select Item", "Frag does not exist");
                                    fragmentTag = "ELSE";
                                    break;
                            }

                            // Read later by the back-stack listener when the main list comes back
                            // on top.
                            shouldNotReportAnalyticsEvent = !shouldSendAnalytics;

                            if (this.fragment != null) {
                                Fragment previousActiveFragment = MainActivity.getsActiveFragment();
                                MainActivity.setActiveFragment(this.fragment);

                                try {
                                    // When the VOD list is the first fragment ever shown, a main
                                    // list is put into the frame first so it sits beneath. For
                                    // example, a video notification on launch gives the Video
                                    // index with no active fragment, so MAIN_LIST is placed and
                                    // then the VOD list is added over it.
                                    if (sMainActivityActive && fragment instanceof VodListFragment) {
                                        if (previousActiveFragment == null) {
                                            Log.d("GoogleAnalytics", "sMainActivityActive = true and fragment instanceof VodListFragment");
                                            fragmentManager.beginTransaction().replace(R.id.content_frame, new MainListFragment(), "MAIN_LIST").commit();
                                        }
                                    }

                                    if (shouldReplaceFragment) {
                                        // commitAllowingStateLoss lets the commit go through even
                                        // after state was saved, at the cost of that change not
                                        // being restored.
                                        fragmentManager.beginTransaction().replace(R.id.content_frame, this.fragment, fragmentTag).commitAllowingStateLoss();
                                    } else {
                                        fragmentManager.beginTransaction().add(R.id.content_frame, this.fragment, fragmentTag).addToBackStack(fragmentTag).commitAllowingStateLoss();
                                    }

                                    // Main list views are reported by the back-stack listener, and
                                    // transitions skip the report here.
                                    if (!didShowTransition && !fragmentTag.equals("MAIN_LIST")) {
                                        String itemID = _item.getID();
                                        AnalyticsReporter.reportAnalyticsPageEvent(getsActiveFragment(), itemID);
                                    }
                                } catch (Exception e) {
                                    L.d("MainActivity", e.toString());
                                    Utils.reloadApplication(MainActivity.this);
                                }
                            }

                            // Runs even when no fragment was built, for example the
                            // external-browser case.
                            mDrawerLayout.closeDrawer(mDrawerListView);
                            updateDrawerSelectionByPosition(position);
                        }
                    }

                }
            } else {
                L.e(TAG, "navDrawerItems==null");
            }
        });
    }

    /**
     * Marks only the given index as selected, then redraws the list so the highlight changes.
     */
    private void updateDrawerSelectionByPosition(int position) {// unselect all items except the selected one
        for (int i = 0; i < navigationDrawerController.getNavigationDrawerItems().size(); i++) {
            boolean isSelectedItem = i == position;
            navigationDrawerController.getNavigationDrawerItems().get(i).setSelected(isSelectedItem);
        }
        // Notify the adapter the some entries where changed
        mDrawerListView.invalidateViews();
    }

    /**
     * A pending tab name wins over a pending video id. The name is cleared after use, but the
     * video id is not cleared here. Example: an empty name with video id 55 returns the index of
     * the "Video" item.
     */
    private int getStartingFragment() {
        String fragmentName = FlowRequest.sNotificationTabName;
        int fragment = 0;//main list is position 0 in the drawer
        if (StringUtils.isNotEmpty(fragmentName)) {
            fragment = findIndexByTabName(fragmentName);
            FlowRequest.sNotificationTabName = "";
            L.i("Skip to fragment requested : " + fragment);
        } else if (FlowRequest.sNotificationVideoId != 0) {
            fragment = findIndexByTabName("Video");
            L.i("Skip to fragment vod fragment : ");
        }
        return fragment;
    }

    /**
     * Finds the drawer position of the tab with the given ID and sets ADUtilsAndLinks.skipAdd
     * when that position is not the main one.
     *
     * @return position(>= 0), 0 if no tab matches
     */
    public int findIndexByTabName(String tabID) {
        int menuIndexById = 0;
        // Names of 0 or 1 characters skip the search. The loop does not stop at a match, so with
        // duplicate IDs the last index wins; comparison ignores case.
        if (tabID.length() > 1) {
            for (int i = 0; i < navigationDrawerController.getNavigationDrawerItems().size(); i++) {
                NavDrawerItem item = navigationDrawerController.getNavigationDrawerItems().get(i);
                String id = item.getID();
                if (id.equalsIgnoreCase(tabID)) {
                    menuIndexById = i;
                }
            }
        }
        // Side effect: any non-main position sets the static skip flag, and position 0 clears it.
        ADUtilsAndLinks.skipAdd = menuIndexById > 0;
        L.f("ADUtilsAndLinks.skipAdd = " + ADUtilsAndLinks.skipAdd);
        return menuIndexById;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the drawer open only closes it and returns false without calling super. The
        // menu key toggles the drawer and then still falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mDrawerLayout != null
                && mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU && mDrawerLayout != null) {
            if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                mDrawerLayout.openDrawer(Gravity.RIGHT);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Used when back returns to the main list: it restores the Promo button and the banner of the
     * current position.
     */
    private void setActionBarAndBannerAccordingToItemPostion() {
        ActionBarTools.setTopLeftButton(MainActivity.this, ActionBarTools.topLeftButton.Promo, null, null);
        replaceBanner(navigationDrawerController.getDrawerMenuData().get(mDrawerItemPosition).BannerUnit);
    }

    /**
     * Each matching type overwrites the result, so a fragment of several of these types gets the
     * last one's answer; null gives false.
     */
    private boolean handleOnBackPressedInInnerFragment(Fragment currentFragment) {
        boolean isHandledBack = false;
        if (currentFragment != null) {

            if (currentFragment instanceof ArticlesPager) {
                isHandledBack = ((ArticlesPager) currentFragment).onBack();
            }

            if (currentFragment instanceof WebViewFragment) {
                isHandledBack = ((WebViewFragment) currentFragment).onBack();
            }

            if (currentFragment instanceof MainDetailFragmentItem) {
                isHandledBack = ((MainDetailFragmentItem) currentFragment).onBack();
            }

            if (currentFragment instanceof MainDetailFragment) {
                isHandledBack = ((MainDetailFragment) currentFragment).onBack();
            }

            if (currentFragment instanceof LiveListFragment) {
                isHandledBack = ((LiveListFragment) currentFragment).onBack();
            }

            if (currentFragment instanceof VodListFragment) {
                isHandledBack = ((VodListFragment) currentFragment).onBack();
            }
            L.f(" sActiveFragment=" + currentFragment.getClass().getSimpleName() + " handled = " + isHandledBack);
        }
        return isHandledBack;
    }

    /**
     * EventBus calls this method by its onEvent name once the delayed init has registered the
     * activity; the handling is moved to the UI thread.
     */
    public void onEvent(final NetworkErrorEvent e) {
        runOnUiThread(() -> {
            L.e("EventBus Event(IOException)");
            if (e.getType() == NetworkErrorEvent.NetworkError.Timeout) {
                L.e("timeout");
            } else if (e.getType() == NetworkErrorEvent.NetworkError.Disconnected) {
                L.e("disconnected");
            } else if (e.getType() == NetworkErrorEvent.NetworkError.UnknownHost) {
                L.e("UnknownHost");
            }
            if (!dialogShown) {
                // If the device is online, or more than 2 silent retries have already run, the
                // dialog is shown. Offline events 1 to 3 each schedule a retry 1 s later, taking
                // the count to 1, 2, 3; event 4 sees 3 > 2, shows the dialog and resets the count.
                if (Utils.isOnline(MainActivity.this) || mRetryLoadCount > 2) {
                    dialogShown = true;
                    mRetryLoadCount = 0;
                    DialogHelper.showNoInternetAlert(this, new Utils.IOnClickListener() {
                        @Override
                        public void onPositiveListener() {
                            L.f("onPositiveListener from MainActivity");
                            L.sendLogToCrashlyticts("ReloadData", "retryToConnect");
                            dialogShown = false;
                            retryToConnect();
                        }

                        @Override
                        public void onNegativeListener() {
                            // Declining hides the action bar and finishes the activity.
                            dialogShown = false;
                            if(getSupportActionBar() != null) {
                                getSupportActionBar().hide();
                            }
                            finish();
                        }
                    });
                } else {
                    mRetryLoadCount++;
                    new Handler().postDelayed(this::retryToConnect, 1000);
                }
            }
        });
    }

    /**
     * Try to load relevant data for the current loaded fragment,
     */
    private void retryToConnect() {
        L.e("Retry to connect");
        // Reselects the current position with a transition when the drawer has items, or builds
        // the drawer again otherwise.
        if (navigationDrawerController.getNavigationDrawerItems().size() > 0) {
            selectItem(mDrawerItemPosition, true);
        } else {
            initializeDrawer();
        }
    }

    public void selectDrawerItemById(String mTabID) {
        // Each matching ID triggers selectItem without a transition, so with duplicates the last
        // match wins.
        for (int i = 0; i < navigationDrawerController.getNavigationDrawerItems().size(); i++) {
            NavDrawerItem item = navigationDrawerController.getNavigationDrawerItems().get(i);
            String id = item.getID();
            if (id.equalsIgnoreCase(mTabID)) {
                selectItem(i, false);
            }
        }
    }

    public SharePanel getSharePanel() {
        return mSharePanel;
    }

    public static Fragment getsActiveFragment() {
        return sActiveFragment;
    }

    /**
     * Static setter shared by all instances; the back-stack listener also uses it.
     */
    public static void setActiveFragment(Fragment sActiveFragment) {
        MainActivity.sActiveFragment = sActiveFragment;
    }

    @Override
    public RecommendedVideosContract.Presenter getPresenter() {
        // Returns a presenter only when the fragment last built by selectItem is a
        // VodListFragment.
        if (fragment != null && fragment instanceof VodListFragment)
            return ((VodListFragment) fragment).getPresenter();
        return null;
    }

    @Override
    public void showOrHideActionBarAndBottomContainerBanner(boolean show, boolean delayed) {
        // The banner can change after a 500 ms delay, while the action bar always changes at once.
        if (delayed) {
            mBottomBannerContainer.postDelayed(() -> {
                mBottomBannerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
            }, 500);
        } else {
            mBottomBannerContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        mActionBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAdBackgroundClosed() {
        Log.d(TAG, "onAdBackgroundClosed called. fragment: " + fragment);
        // After the interstitial's background closes, if the current fragment is the VOD list with
        // a VodListPresenter, its first video starts 500 ms later.
        if (fragment instanceof VodListFragment) {
            final VodListFragment fragment = ((VodListFragment) this.fragment);
            if (fragment.getPresenter() instanceof VodListPresenter) {
                mActionBar.postDelayed(() -> ((VodListPresenter) fragment.getPresenter()).playFirstVideoWithoutPause(), 500);
            }
        }
    }
}
