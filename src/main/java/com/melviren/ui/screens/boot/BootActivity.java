/*
 * Splash screen that decides where the app starts. It first reads push extras and deep-link data
 * from the launching intent into static FlowRequest fields, which later screens read to open the
 * requested article, game, video, tab or link. When online, it loads app parameters, registers for
 * push notifications, runs the version check and then opens either the team alert promo or the
 * main screen before finishing. When offline, or when the parameter request fails, it shows a
 * retry dialog whose positive button reruns the whole init sequence.
 */
package com.melviren.ui.screens.boot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.melviren.application.AppParamsManager;
import com.melviren.application.MyApplication;
import com.melviren.constants.Constants;
import com.melviren.constants.Defines;
import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.network.interfaces.OnDataReceived;
import com.melviren.network.providers.AppParamsProvider;
import com.melviren.network.providers.PushNotificationsProvider;
import com.melviren.network.response.AppParamsResponse;
import com.melviren.notifications.SendData;
import com.melviren.ui.base.OneBaseActivity;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.team_alert.TeamAlertPromoActivity;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;
import com.melviren.utils.MyGoogleAnalytics;
import com.melviren.utils.OneRulesHelper;
import com.melviren.utils.PrefsManager;
import com.melviren.utils.Utils;
import com.melviren.utils.VersionChecker;
import com.melviren.utils.adutils.ADUtilsAndLinks;
import com.pushwoosh.Pushwoosh;
import com.syterio.one.R;

public class BootActivity extends OneBaseActivity {

    /**
     * Built before the push extras are read so that handlePushClicks can flag it; it is launched
     * only once the version check lets the user continue.
     */
    private Intent mainActivityIntent;
    /**
     * Holds the deep-link URL, with the app=1 query parameter added by deeplinkCheck.
     */
    private String deepLinkStory;
    private final String TAG = BootActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_page);
        AnalyticsReporter.reportPage(this, "/ONE/Splash");

        mainActivityIntent = new Intent(this, MainActivity.class);

        // handlePushClicks and deeplinkCheck must run before the task-root test below, because
        // that test reads the FlowRequest fields they fill in.
        handlePushClicks(getIntent().getExtras());

        deeplinkCheck();

        // A launch into an existing task is dropped unless it came from a browser link or carries
        // an article, video or game to open; a deep-linked article counts, since deeplinkCheck
        // sets FlowRequest.article.
        if (!isTaskRoot() && !isCameFromBrowser()) {
            if (FlowRequest.article == null && FlowRequest.sNotificationVideoId == 0 && FlowRequest.sNotificationGameID == 0) {
                // Android launched another instance of the root activity into an existing task
                //  so just quietly finish and go away, dropping the user back into the activity
                //  at the top of the stack (ie: the last state of this task)
                L.e("Task is not root, finishing activity");
                finish();
                return;
            }
        }
        initOnCreate();

        Log.d(BootActivity.class.getSimpleName(), "onCreate: pushToken: " + Pushwoosh.getInstance().getPushToken());
        Log.d(BootActivity.class.getSimpleName(), "onCreate: deviceId (pushwoosh Hwid): " + Pushwoosh.getInstance().getHwid());

    }

    /**
     * Also the retry entry point from the no-internet dialog, so every step here, including the
     * app params request, runs again on each retry.
     */
    private void initOnCreate() {
        L.f("initOnCreate called  BootActivity ,user is online : " + Utils.isOnline(this));
        if (Utils.isOnline(this)) {
            reportAnalytics();
            initGravity();
            checkIfUserCameFromUrl();

            ADUtilsAndLinks.initializeAdCounterRefresh();


            // Everything from here on waits for the app params response; push registration happens
            // on both success and error, but only inside this request, so an offline start never
            // registers.
            AppParamsProvider.getAppParamsData(new OnDataReceived<AppParamsResponse>() {
                @Override
                public void onDataReceived(final AppParamsResponse appParams) {
                    AppParamsManager.initialize(getApplicationContext(), appParams);

                    registerDeviceForPushNotifications();

                    VersionChecker.checkVersion(BootActivity.this,
                            appParams.minimumVersion, appParams.optionalMinimumVersion,
                            new Interfaces.OnResultListener() {
                                @Override
                                public void OnResult(boolean shouldContinue) {
                                    if (shouldContinue) {
                                        // The promo is shown only when OneRulesHelper asks for it
                                        // and no tab name was set; a tab name such as 'scores'
                                        // from checkIfUserCameFromUrl sends the user straight to
                                        // the main screen.
                                        if (OneRulesHelper.isShowAlertPromoNeeded(BootActivity.this)
                                                && FlowRequest.sNotificationTabName.length() < 1) {
                                            Intent intent = new Intent(getBaseContext(), TeamAlertPromoActivity.class);
                                            startActivity(intent);
                                        } else {
                                            startActivity(mainActivityIntent);
                                        }
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                    // finish() runs whether or not the check lets the user
                                    // continue, so the splash closes in both cases.
                                    finish();
                                }
                            });
                }

                @Override
                public void onError() {
                    L.e("getAppParamsData onError");
                    showNoInternetDialog();
                    registerDeviceForPushNotifications();
                }
            });
        } else {
            showNoInternetDialog();
        }
    }

    /**
     * The callback ignores the registration result; it forwards the registration id and stores the
     * Pushwoosh hardware id in Constants.
     */
    private void registerDeviceForPushNotifications() {
        Pushwoosh.getInstance().registerForPushNotifications(
                result -> {
                    SendData.sendFCMRegIdFromPushWooshData(getApplicationContext());
                    Constants.setPushWooshDeviceID(Pushwoosh.getInstance().getHwid());
                }
        );
    }

    // region DeepLink Check
    private void deeplinkCheck() {
        // Matches the lower-cased link against three patterns in order, so a link containing both
        // mobile/article and mobile/video takes the article branch.
        Intent intent = getIntent();
        Uri data = null;
        if (getIntent() != null) {
            data = intent.getData();
        }

        if ((data != null) && (data.toString().toLowerCase().contains("mobile/article"))) {
            String url = data.toString();

            deepLinkStory = url;
            if (deepLinkStory != null) {

                // For '.../mobile/article/123.html', the text before '.html' is
                // '.../mobile/article/123', and the part after its last slash gives the id '123';
                // a link without '.html' only gets logged.
                int index2 = deepLinkStory.indexOf(".html");

                if (index2 > -1) {
                    String tempString = deepLinkStory.substring(0, index2);
                    int index1 = tempString.lastIndexOf("/");

                    int len = tempString.length();
                    index1++;
                    String idry = tempString.substring(index1, len);
                    Article article = new Article(idry);

                    // app=1 is added once: '.../123.html' becomes '.../123.html?app=1', while
                    // '.../123.html?x=y' gets '&app=1'.
                    if (!deepLinkStory.contains("app=1")) {
                        if (deepLinkStory.contains("html?") || deepLinkStory.contains("aspx?"))
                            deepLinkStory += "&app=1";
                        else
                            deepLinkStory += "?app=1";
                    }
                    article.setArticleURL(deepLinkStory);

                    // A non-numeric or non-positive id leaves sNotificationArticleID unchanged,
                    // but the Article is still stored with its URL.
                    try {
                        if (Integer.parseInt(idry) > 0) {
                            FlowRequest.sNotificationArticleID = Integer.parseInt(idry);
                        }
                    } catch (NumberFormatException nfe) {
                        Log.d(TAG, "deeplinkCheck: numberFormatException: id, url: " + data);
                    }

                    article.setFromPush(true);
                    FlowRequest.article = article;
                }

                L.f("deep link url : " + deepLinkStory);
            }
        } else if ((data != null) && (data.toString().toLowerCase().contains("mobile/video")
                || data.toString().toLowerCase().contains("mobile/vod"))) {
            // Video links carry the id in the query, so '?id=42' sets sNotificationVideoId to 42;
            // a missing, non-numeric or zero id sets nothing.
            String idry = data.getQueryParameter("id");
            int id = 0;
            if (idry != null) {
                try {
                    id = Integer.parseInt(idry);
                } catch (NumberFormatException nfe) {
                    Log.d(TAG, "deeplinkCheck: numberFormatException: id, url: " + data);
                }
                if (id > 0) {
                    FlowRequest.sNotificationVideoId = id;
                }
            }
        } else if ((data != null) && data.toString().toLowerCase().contains("one")) {
            // Any other matching link is stored whole in FlowRequest.link; here any query string,
            // not just one after .html or .aspx, makes the suffix '&app=1'.
            deepLinkStory = data.toString();

            if (!deepLinkStory.contains("app=1")) {
                if (deepLinkStory.contains("html?") || deepLinkStory.contains("aspx?") || data.getQuery() != null)
                    deepLinkStory += "&app=1";
                else
                    deepLinkStory += "?app=1";
            }

            FlowRequest.link = deepLinkStory;

            L.f("deep link url : " + deepLinkStory);
        }
    }
    // endregion

    // region analytics
    private void reportAnalytics() {
        MyGoogleAnalytics.init((MyApplication) getApplication());
        AnalyticsReporter.reportPage(this, "/ONE/ApplicationStart");
    }
    // endregion

    // region Push methods

    private boolean isCameFromBrowser() {
        // True only when the launching intent carries the BROWSABLE category.
        return getIntent() != null && getIntent().getCategories() != null
                && getIntent().getCategories().contains("android.intent.category.BROWSABLE");
    }

    /**
     * Any extras at all mark the main screen intent with notification=true. Bundle.getInt returns
     * 0 for a missing key, so absent ids fail the > 0 tests. When several ids are present, the
     * article id wins over the game id, and the game id over the video id.
     */
    private void handlePushClicks(Bundle extras) {
        if (extras != null) {
            mainActivityIntent.putExtra("notification", true);
            String msg = extras.getString("IsNotification");

            if (msg != null) {
                PushNotificationsProvider.readPushNotification(msg);
            }

            int articleId = extras.getInt("ArticleIdPush");
            int gameId = extras.getInt("GameIdPush");
            int videoId = extras.getInt("VideoIdPush");

            if (articleId > 0) {
                FlowRequest.sNotificationArticleID = articleId;

                // ArticlePush is used only when it is an Article; otherwise only the article's id
                // is kept.
                if (extras.get("ArticlePush") != null && extras.get("ArticlePush") instanceof Article) {
                    FlowRequest.article = (Article) extras.get("ArticlePush");
                }

                L.i("Article", "ID : " + FlowRequest.sNotificationArticleID);
            } else if (gameId > 0) {
                FlowRequest.sNotificationGameID = gameId;

                L.i("Game", "ID : " + FlowRequest.sNotificationGameID);
            } else if (videoId > 0) {
                FlowRequest.sNotificationVideoId = videoId;
            }
        }
    }

    private void checkIntent() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int articleId = extras.getInt("ArticleIdPush");

            if (extras.get("ArticlePush") != null && extras.get("ArticlePush") instanceof Article) {
                FlowRequest.article = (Article) extras.get("ArticlePush");
            }

            int gameId = extras.getInt("GameIdPush");
            int videoId = extras.getInt("VideoIdPush");

            if (articleId > 0) {
                L.e("Article from static member", " ID : " + FlowRequest.sNotificationArticleID);
                L.e("Article from intent", " ID : " + articleId);
            } else if (gameId > 0) {
                L.e("Game from static member", " ID : " + FlowRequest.sNotificationGameID);
                L.e("Game from intent", " ID : " + gameId);
            } else {
                L.e("Video from static member", " ID : " + FlowRequest.sNotificationVideoId);
                L.e("Video from intent", " ID : " + videoId);
            }
        }
    }

    private void logReceivedNotification() {
        L.f("Push RegId=" + Pushwoosh.getInstance().getPushToken());

        if (FlowRequest.sNotificationArticleID != 0) {
            L.f("Notification : ArticleID " + FlowRequest.sNotificationArticleID);
        }
        if (FlowRequest.sNotificationGameID != 0) {
            L.f("Notification : GameID " + FlowRequest.sNotificationGameID);
        }
        if (FlowRequest.sNotificationVideoId != 0) {
            L.f("Notification : VideoID " + FlowRequest.sNotificationVideoId);
        }
        if (!FlowRequest.sNotificationTabName.equals("")) {
            L.f("Notification : TabName " + FlowRequest.sNotificationTabName);
        }
    }

    private void checkIfUserCameFromUrl() {
        // Derives a tab name from the launch URI. The text after the last '=' is used only if it
        // is not numeric, so '...?tab=scores' gives 'scores' while '...?id=42' keeps the previous
        // name; without '=', the last path segment is used, so '.../live' gives 'live'.
        Uri uri = getIntent().getData();
        if (uri != null) {
            // user has come from url
            L.i("user came from url");

            String path = uri.getSchemeSpecificPart();
            if (path.contains("=")) {
                path = path.substring(path.lastIndexOf("=") + 1);
                if (!Utils.stringIsNumeric(path)) {
                    FlowRequest.sNotificationTabName = path;
                }
            } else {
                FlowRequest.sNotificationTabName = path.substring(path.lastIndexOf("/") + 1);
            }
        }
    }
    // endregion

    // region common methods
    private void showNoInternetDialog() {
        // The positive button reruns initOnCreate, which shows this dialog again if the device is
        // still offline; the negative button finishes the activity.
        DialogHelper.showNoInternetAlert(this, new Utils.IOnClickListener() {
            @Override
            public void onPositiveListener() {
                L.f("onPositiveListener from BootActivity");
                L.sendLogToCrashlyticts("ReloadData", "initOnCreate");
                initOnCreate();
            }

            @Override
            public void onNegativeListener() {
                finish();
            }
        });
    }

    // settings
    private void initGravity() {
        // Defaults to true when the preference was never stored.
        Defines.deviceSupportRTL = PrefsManager.getInstance().getBoolean("RightToLeftSupported", true);
    }
    // endregion
}
