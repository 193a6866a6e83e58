/*
 * Static helpers shared across the app for network checks, string parsing, time formatting, screen
 * measurement, sharing, browser launching and restarting the app. Most methods are stateless and
 * act only on their arguments, the Android context or system services. A few read or write shared
 * state: the right-to-left flag in Defines with its preference, the share and canonical URL
 * templates from AppParamsManager, and the stored version name. The video-blocking checks run a
 * background thread when a URL is geoblocked, and report back through the IVideoBlocking callback
 * or, when offline, through an EventBus event.
 */
package com.melviren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melviren.application.AppParamsManager;
import com.melviren.constants.Defines;
import com.melviren.data.entities.ArticleShareData;
import com.melviren.data.entities.Glitch;
import com.melviren.data.entities.NetworkErrorEvent;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.data.shared_preferences.OnePrefs;
import com.melviren.network.providers.LocationProvider;
import com.melviren.ui.screens.boot.BootActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syterio.one.R;

import de.greenrobot.event.EventBus;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class handles all application
 * common utilities.
 */
public class Utils {

    /**
     * Regex source matching a run of at least two digits; it is a public, non-final static, so any
     * caller can reassign it.
     */
    public static String NUMBER_PATTERN = "\\d{2,}";

    /**
     * Receives the blocking decision from isVideoBlockingNeeded together with the URL it was
     * computed for.
     */
    public interface IVideoBlocking {
        void isVideoBlockingNeeded(boolean isVideoBlockingNeeded , String videoUrl);
    }

    /**
     * Two-button callback contract: one method for the positive choice and one for the negative
     * choice.
     */
    public interface IOnClickListener {
        void onPositiveListener();

        void onNegativeListener();
    }

    /**
     * Check for network connection
     *
     * @param context
     * @return true of network is connected, else false
     */
    @SuppressWarnings("deprecation")
    public static boolean isOnline(Context context) {
        // A null context counts as offline rather than throwing, so callers can pass a context
        // that may already be gone.
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null here, which is reported as offline.
        if (netInfo != null)
            return netInfo.isConnected();
        return false;
    }

    public static boolean stringIsNumeric(String str) {
        if (str == null) {
            return false;
        } else if (str.length() == 0) {
            return false;
        }
        // Character.isDigit also accepts Unicode digits from other scripts, not only ASCII 0-9.
        char[] chars = str.toCharArray();

        for (char c : chars) {
            if (!Character.isDigit(c)) {
                return false;
            }
        }
        return true;
    }

    public static void fixGravity(final TextView tv) {
        if (tv == null) {
            return;
        }
        // Defines.deviceSupportRTL is the shared flag that changeGravity toggles, so the alignment
        // follows the most recent toggle.
        if (Defines.deviceSupportRTL) {
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        } else {
            tv.setGravity(Gravity.LEFT);
        }
    }

    public static void changeGravity(Context context) {
        // Flips the flag and stores the new value in the "RightToLeftSupported" preference; the
        // context argument is not used.
        if (Defines.deviceSupportRTL) {
            PrefsManager.getInstance().setBoolean("RightToLeftSupported", false);
            Defines.deviceSupportRTL = false;
        } else {
            PrefsManager.getInstance().setBoolean("RightToLeftSupported", true);
            Defines.deviceSupportRTL = true;
        }
    }

    /**
     * Show a dialog message without a title
     *
     * @param context
     */
    public static void showDialogWithoutTitle(final Activity context, final String text) {
        // Building the dialog is posted to the UI thread, so this can be called from any thread;
        // the layout must contain dialog_tv and dialog_button.
        context.runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);

                final TextView validateTV = (TextView) dialog.findViewById(R.id.dialog_tv);
                validateTV.setText(text);

                final Button okBtn = (Button) dialog.findViewById(R.id.dialog_button);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    public static int stringToColorInInt(String text) {
        int retVal;
        try {
            // Parses the text as hexadecimal and subtracts 16777216; for example "FF0000" parses
            // to 16711680, and subtracting gives -65536.
            retVal = Integer.parseInt(text, 16) - 16777216;
        } catch (NumberFormatException e) {
            // Unparsable text, including null, falls back to black and logs the bad value.
            retVal = Color.BLACK; // default
            L.e("stringToColorInInt - invalid color = " + text + ". exception=" + e.getMessage());
        }
        return retVal;
    }

    public static boolean isStringContainsIgnoreCase(String text, String textToSearch) {
        // Both arguments must be non-null; lowercasing uses the default locale.
        return text.toLowerCase().contains(textToSearch.toLowerCase());
    }

    /**
     * Check if video blocking is according to location provider,
     * relevant for video with geoblock param
     *
     * @param mContext
     * @param hlsUrl
     * @param videoBlocking
     */
    public static void isVideoBlockingNeeded(final Context mContext, final String hlsUrl, final IVideoBlocking videoBlocking) {
        // Only a URL whose text contains "geoblock=1" triggers the location check; a null URL
        // counts as not geoblocked.
        boolean geoBlock = hlsUrl != null && hlsUrl.contains("geoblock=1");

        if (geoBlock) {
            if (Utils.isOnline(mContext)) {
                // The location lookup runs on a new thread, and the callback is invoked from that
                // thread, not the UI thread.
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        boolean isIsrael = LocationProvider.isUserFromIsrael();
                        L.i("isVideoBlockingNeeded - " + !isIsrael);

                        if (isIsrael) {
                            videoBlocking.isVideoBlockingNeeded(false, hlsUrl);
                        } else {
                            videoBlocking.isVideoBlockingNeeded(true, hlsUrl);
                        }
                    }
                });

                t.start();
            } else {
                // Offline with a geoblocked URL, the callback is never called; only a Disconnected
                // NetworkErrorEvent is posted.
                NetworkErrorEvent d1 = new NetworkErrorEvent(NetworkErrorEvent.NetworkError.Disconnected);
                EventBus.getDefault().post(d1);
            }

        } else {
            L.i("isVideoBlockingNeeded - false, video without geoblock param");
            // Without the geoblock parameter the callback runs at once, on the caller's thread.
            videoBlocking.isVideoBlockingNeeded(false, hlsUrl);
        }

    }

    /**
     * Check if video blocking is according to location provider,
     * relevant for video with geoblock param
     *
     * @param activity
     * @param geoBlock
     * @param videoBlocking
     */
    public static void isVideoBlockingNeeded(final Activity activity, boolean geoBlock, final IVideoBlocking videoBlocking) {

        // The caller supplies the geoblock decision directly, and the callback always receives an
        // empty string as the URL.
        if (geoBlock) {
            if (Utils.isOnline(activity)) {
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        final boolean isIsrael = LocationProvider.isUserFromIsrael();
                        L.i("isVideoBlockingNeeded - " + !isIsrael);

                        // Unlike the URL-based overload, the result is posted back to the
                        // activity's UI thread, so the callback may touch views.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {

                                if (isIsrael) {
                                    videoBlocking.isVideoBlockingNeeded(false, "");
                                } else {
                                    videoBlocking.isVideoBlockingNeeded(true, "");
                                }
                            }
                        });
                    }
                });

                t.start();
            } else {
                // As in the other overload, being offline skips the callback and posts a
                // Disconnected event.
                NetworkErrorEvent d1 = new NetworkErrorEvent(NetworkErrorEvent.NetworkError.Disconnected);
                EventBus.getDefault().post(d1);
            }

        } else {
            L.i("isVideoBlockingNeeded - false, video without geoblock param");
            videoBlocking.isVideoBlockingNeeded(false, "");
        }

    }

    public static void setVersionName(Context context) {
        try {
            //save app version
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            L.i("saving app version =" + packageInfo.versionName + " version code= " + packageInfo.versionCode);
            // setting app version name to Prefs.
            OnePrefs.setVersionName(context, packageInfo.versionName);

        } catch (Exception e) {
            // Any failure is printed and swallowed, and no version name is stored in that case.
            e.printStackTrace();
        }
    }

    /**
     * Reload the application:
     * <p>
     * Schedules the boot activity to be raised shortly and exits the process, so the application is reloaded.
     *
     * @param activity
     */
    public static void reloadApplication(Activity activity) {
        try {
            L.e("Application", " ------ Reloaded ------");
            Toast.makeText(activity, activity.getString(R.string.internet_disconnected_reload), Toast.LENGTH_SHORT).
                    show();
            // The boot activity is scheduled through AlarmManager because the process is about to
            // exit and cannot start it directly.
            Intent intent = new Intent(activity.getApplicationContext(), BootActivity.class);
            int flags;
            // FLAG_IMMUTABLE exists only from API 23; FLAG_CANCEL_CURRENT replaces any earlier
            // pending intent with the same request code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT;
            } else {
                flags = PendingIntent.FLAG_CANCEL_CURRENT;
            }
            PendingIntent mPendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 123456, intent, flags);
            AlarmManager mgr = (AlarmManager) activity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // RTC fires about 100 ms after now without waking the device; the alarm lives in the
            // system service, so it survives the exit below.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

            // Ends the whole process; nothing after this line runs on success.
            System.exit(0);
        } catch (Exception err) {
            // When scheduling or exiting fails, the failure is logged and reported to Crashlytics
            // and the activity is finished instead of reloading.
            L.e("Application", " ------ Reloaded Failed------");
            FirebaseCrashlytics.getInstance().log(" ------ Application Reloaded Failed ------");
            err.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(new Exception ("Logging"));
            activity.finish();
        }
    }

    public static boolean isValidInt(String number) {
        // Non-numeric input such as "abc" and values outside the int range give false. "0" and
        // negative numbers give false.
        try {
            // The null and empty checks run before parsing, so neither one reaches
            // Integer.parseInt.
            return (number != null && number.length() > 0 && ConvertStringToInt(number) > 0);
        } catch (NumberFormatException e) {
            return false;
        }
    }


    public static boolean isValidString(String data){
        return (data != null && data.length() > 0 );
    }

    public static void logExtras(Bundle b) {
    }

    public static void logBundleExtras(Intent intent) {
    }

    /**
     * Builds one string from every extra as "c2dm push param: key value (class)", with no
     * separator between entries; a null intent or no extras gives "".
     */
    public static String getBundleExtras(Intent intent) {
        String message = "";
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                Set<String> keySet = extras.keySet();
                for (String key : keySet) {
                    Object cls = extras.get(key);
                    message = message + String.format(
                            "c2dm push param: %s %s (%s)", key,
                            cls.toString(), cls.getClass().getName());
                }
            }
        }
        return message;
    }


    /**
     * Share a text with an email message or other method
     *
     * @param context
     * @param msg
     * @param subject
     */
    public static void showShareDialog(Context context, String msg, String subject) {

        // A plain-text ACTION_SEND wrapped in a chooser, so the user always picks the target app,
        // under the share_using title.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, msg);
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        context.startActivity(Intent.createChooser(share, context.getResources().getString(R.string.share_using)));

    }

    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context to get resources and device specific display metrics
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so for example 10 dp on a 480 dpi screen gives 10 * 3 = 30
        // px.
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);

        return px;
    }

    /**
     * check if app installed
     *
     * @param context
     * @param packageName - package name
     */
    public static boolean isAppInstalled(final Context context, final String packageName) {
        final PackageManager pm = context.getPackageManager();
        try {
            final ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // An installed but disabled app gives false; an unknown package is caught and also
            // gives false.
            return info.enabled;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void shareWithWhatsApp(Context context, String msg) {
        // Sends plain text directly to the package named here; if that package is missing or the
        // launch throws, a "not installed" toast is shown.
        if (isAppInstalled(context, "com.whatsapp")) {
            try {
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                if (isAppInstalled(context, "com.whatsapp")) {
                    sendIntent.setPackage("com.whatsapp");
                } else if (isAppInstalled(context, "com.whatsapp.w4b")) {
                    sendIntent.setPackage("com.whatsapp.w4b");
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                context.startActivity(sendIntent);
            } catch (Exception e) {
                Toast.makeText(context, R.string.lbl_app_not_installed_msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.lbl_app_not_installed_msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareWithFacebook(Context context, String msg) {
        // Same flow as the previous share method, aimed at this package name; launch failures are
        // printed and a toast is shown.
        if (isAppInstalled(context, "com.facebook.katana")) {
            try {
                Intent sendIntent = new Intent("android.intent.action.SEND");
                sendIntent.setType("text/plain");
                sendIntent.setPackage("com.facebook.katana");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                context.startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.lbl_app_not_installed_msg, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, R.string.lbl_app_not_installed_msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareToGeneral(Context context, String msg) {
        try {
            // No chooser and no target package are set, so the system resolves the handler; if no
            // activity can handle it, a toast is shown.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            context.startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.lbl_app_not_installed_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param videoId
     * @return share video url according to the video id
     */
    public static String createShareVideoUrl(String videoId) {
        String shareVideoLink = AppParamsManager.getInstance().getShareVideoUrl();
        // The ___VIDEOID___ placeholder is removed and the id is appended at the end, so for
        // example "prefix/___VIDEOID___" with "12345" gives "prefix/12345".
        shareVideoLink = shareVideoLink.replace("___VIDEOID___", "");

        return shareVideoLink + videoId;
    }

    public static String buildArticleAnalyticsEvent(String id, String title) {
        // Joins the two parts with a slash, for example "77" and "Goal" give "77/Goal".
        String event = id + "/" + title;
        return event;
    }

    /**
     * Checks if a {@code context} has not been destroyed.
     * <p/>
     * A null context is not alive; an {@link Activity} context is alive while it is not finishing;
     * any other context is treated as alive.
     *
     * @param context
     * @return true if the context can still be used
     */
    public static boolean isContextAlive(Context context) {

        boolean contextAlive = true;

        if (context == null) {
            contextAlive = false;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            contextAlive = !activity.isFinishing();
        }

        return contextAlive;
    }

    @SuppressWarnings("deprecation")
    public static int getScreenWidth(Activity activity) {
        // Width in pixels of the default display as this activity's window manager reports it;
        // unlike getScreenSizeInInches, this does not use getRealMetrics.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Get reverved index to use when changing aplication to right to left to show tv pattern
     *
     * @param length
     */
    public static int getArrayReveredIndex(double length, int current) {
        // With a double length, (length / 2) * 2 equals length, so this returns length - current,
        // truncated: length 5 and current 2 give 3.
        return (int) ((length / 2) * 2 - current);
    }

    public static boolean startBrowserWithUrl(Context context, String url, boolean isFixExternalIfNeed) {
        if (isFixExternalIfNeed) {
            if (url.startsWith("external")) {
                url = url.replaceFirst("external", "http");
            }
        }
        // The url must be non-null; any other scheme returns false without starting anything.
        if (url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                L.e("error launching activity with url = " + url + ". exception message =" + e.getMessage());
            }
            // Returns true once a viewer launch was attempted, even if startActivity threw and the
            // error was only logged.
            return true;
        }

        return false;
    }

    public static void openExternalUrl(Context context, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // No exception is caught here, so a URL that no activity can handle makes startActivity
        // throw to the caller.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.setData(Uri.parse(url));
        context.startActivity(i);
    }

    public static String getMetaDataValueFromHtml(String article, String metaTagSearch) {
        String value = "";
        if (article == null) {
            return value;
        }

        // Parses by position: from the search text, up to the next "<meta property", then from the
        // first '=' plus 2 to the first '>' minus 1.
        if (article.contains(metaTagSearch)) {
            try {
                int index = article.indexOf(metaTagSearch);
                String tag = article.substring(index, article.length());
                // If no later "<meta property" tag follows, lastIndex is -1, substring throws, and
                // the catch below returns "".
                int lastIndex = tag.indexOf("<meta property");
                String query = tag.substring(0, lastIndex);
                // For a tail like `og:title" content="Goal!"><meta property`, the +2 skips `="`
                // and the -1 drops the closing quote, giving Goal!.
                index = query.indexOf("=") + 2;
                lastIndex = query.indexOf(">") - 1;
                value = query.substring(index, lastIndex);
                // The double-escaped form is replaced first, then the plain &quot; entity, both
                // becoming a literal double quote.
                value = value.replaceAll("&amp;quot;", "\"");
                value = value.replaceAll("&quot;", "\"");
            } catch (StringIndexOutOfBoundsException e) {
                // The requested tag could not be parsed, return an empty string
                value = "";
            }
        }

        return value;
    }

    public static void setStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //handle colors of android
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds and the translucent status flag is cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.BLACK);
        }
    }

    public static boolean isScreenSmallerThan7Inch(Context context) {
        double screenSizeInches = getScreenSizeInInches(context);
        // The > 0 check keeps the -1 "unknown size" result from counting as a small screen.
        if (screenSizeInches > 0 && screenSizeInches < 7)
            return true;

        return false;
    }

    /**
     * Get screen size in inches
     *
     * @return screen size in inches, or -1 if screen size is undefined
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private static double getScreenSizeInInches(Context ctx) {

        double screenInches = -1.0;
        DisplayMetrics dm = null;
        int screenWidthPx = 0;
        int screenHeightPx = 0;
        // getRealMetrics includes system bars and exists only from API 17; older devices fall back
        // to the resource display metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            dm = new DisplayMetrics();
            WindowManager mWindowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWindowManager.getDefaultDisplay();
            display.getRealMetrics(dm);
            screenWidthPx = dm.widthPixels;
            screenHeightPx = dm.heightPixels;
        } else {
            dm = ctx.getResources().getDisplayMetrics();
            screenWidthPx = dm.widthPixels;
            screenHeightPx = dm.heightPixels;
        }

        // Non-positive pixel sizes mean the metrics are unusable, so -1 is returned before
        // dividing.
        if (screenWidthPx <= 0 || screenHeightPx <= 0)
            return screenInches;

        float screenWidthDpi = dm.xdpi, screenHeightDpi = dm.ydpi;
        float screenWidthInches = screenWidthPx / screenWidthDpi;
        float screenHeightInches = screenHeightPx / screenHeightDpi;
        // Pythagoras over physical inches: 1080x1920 px at 480 xdpi and ydpi gives 2.25 by 4
        // inches, so a diagonal of about 4.59.
        screenInches = Math.sqrt((screenWidthInches * screenWidthInches) + (screenHeightInches * screenHeightInches));

        L.v("widthPixels " + screenWidthPx + ", heightPixels: " + screenHeightPx + ", widthDpi " + screenWidthDpi
                + ", heightDpi " + screenHeightDpi + ", widthInches " + screenWidthInches + ", diagonalInches "
                + screenInches);

        return screenInches;
    }

    public static boolean isValidList(ArrayList list) {
        return list != null && list.size() > 0;
    }

    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for all running services and compares class names; a null context gives false.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String convertMillisecondsToTime(int milliseconds) {

        StringBuffer buffer = new StringBuffer();
        // Hours are not wrapped at 24; for example 3723000 ms gives 1 h, 2 min and 3 s, formatted
        // as "01:02:03".
        int hour = milliseconds / 3600000;
        int minutes = (milliseconds % 3600000) / 60000;
        int seconds = (milliseconds % 60000) / 1000;
        // Each field is zero-padded to two digits using the default locale's formatting.
        buffer.append(String.format(Locale.getDefault(), "%02d", hour)).append(":").append(String.format(Locale.getDefault(), "%02d", minutes)).
                append(":").append(String.format(Locale.getDefault(), "%02d", seconds));
        return buffer.toString();
    }

    public static String convertMillisecondsToTimeWithoutHourFormattedString(int milliseconds) {

        StringBuffer buffer = new StringBuffer();
        int hour = milliseconds / 3600000;
        // Hours are computed but not printed, so minutes stay in 0-59: 3723000 ms gives "02:03".
        int minutes = (milliseconds % 3600000) / 60000;
        int seconds = (milliseconds % 60000) / 1000;
        buffer.append(String.format(Locale.getDefault(), "%02d", minutes))
                .append(":").append(String.format(Locale.getDefault(), "%02d", seconds));
        return buffer.toString();
    }

    public static String calculateRemainTime(int seconds, int maxTime) {

        // The remaining amount is maxTime minus seconds, passed on to the minutes:seconds
        // formatter.
        seconds = maxTime - seconds;

        return convertMillisecondsToTimeWithoutHourFormattedString(seconds);

    }

    public static String extractVideoIdFromUrl(String url) {
        // Takes the first run of five or more digits that is either followed by '/', '.' or '_',
        // or preceded by "?id=" or "&id="; "v/123456.mp4" gives "123456".
        Pattern p = Pattern.compile("([0-9]{5,})(?=[/._])|(?<=[?&]id=)([0-9]{5,})");
        Matcher m = p.matcher(url);
        if (m.find()) {
            return m.group(0);
        }
        // No match gives null.
        return null;
    }

    public static int createRandomNumber() {
        // Math.random() is in [0, 1), so the cast gives 0 to 999000000 and the result lies between
        // 1000000 and 1000000000 inclusive.
        return (int) (Math.random() * 999000001) + 1000000;
    }

    public static String toEndedHebrew(Context mContext, String endStr) {
        // Any string containing "end" in any case, such as "Ended", is replaced by the
        // R.string.end text; other strings pass through unchanged.
        if (endStr.toLowerCase().contains("end")) {
            return mContext.getText(R.string.end).toString();
        } else {
            return endStr;
        }
    }

    public static boolean isEndGame(String endStr) {
        // Uses the same case-insensitive "end" test as toEndedHebrew, so the two methods agree on
        // which strings count as ended.
        if (endStr.toLowerCase().contains("end")) {
            return true;
        }
        return false;
    }

    private static boolean needRevSog() {
        String model = Build.MODEL;
        if (model != null) {
            // Matches only when the device model name contains "milestone", ignoring case.
            if (model.toLowerCase().contains("milestone")) {
                return true;
            }
        }
        return false;
    }

    public static String revSog(String msg) {
        if (needRevSog()) {
            StringBuilder sb = new StringBuilder();
            // On matching devices each '(' and ')' is swapped, so "(2)" becomes ")2(", and all
            // other characters are kept.
            for (int i = 0; i < msg.length(); i++) {
                char ch = msg.charAt(i);
                if ('(' == ch) {
                    ch = ')';
                } else if (')' == ch) {
                    ch = '(';
                }
                sb.append(ch);
            }
            return sb.toString();
        } else {
            return msg;
        }

    }

    public static String reverseStringByPattern(String pattern, String msg) {
        String newMsg = "";
        // The pattern argument is not read; the method copies msg while dropping control
        // characters below the space character.
        for (int i = 0; i < msg.length(); i++) {
            char ch = msg.charAt(i);
            if (ch >= ' ') {
                newMsg += ch;
            }

        }

        return newMsg;
    }


    public static boolean ConvertStringToBoolean(String parse) {
        // True for any string containing "true" in any case, such as "TRUE"; the argument must be
        // non-null.
        return parse.toLowerCase().contains("true");
    }

    public static int ConvertStringToInt(String parse) {
        // Throws NumberFormatException on bad input, which isValidInt catches.
        return Integer.parseInt(parse);
    }

    public static String getDay(int day, Context mContext) {
        String dayName = "";
        // Numbering runs from 1 = Sunday to 7 = Saturday, as in java.util.Calendar's DAY_OF_WEEK;
        // any other value gives "".
        switch (day) {
            case 1:
                dayName = mContext.getString(R.string.sunday);
                break;
            case 2:
                dayName = mContext.getString(R.string.moday);
                break;
            case 3:
                dayName = mContext.getString(R.string.tuesday);
                break;
            case 4:
                dayName = mContext.getString(R.string.wednesday);
                break;
            case 5:
                dayName = mContext.getString(R.string.thursday);
                break;
            case 6:
                dayName = mContext.getString(R.string.friday);
                break;
            case 7:
                dayName = mContext.getString(R.string.saturday);
                break;
        }
        return dayName;

    }

    public static String getShortDay(int day, Context mContext) {
        String dayName = "";
        // Uses the same 1 = Sunday to 7 = Saturday numbering as getDay, but with the short day
        // names; any other value gives "".
        switch (day) {
            case 1:
                dayName = mContext.getString(R.string.short_sunday);
                break;
            case 2:
                dayName = mContext.getString(R.string.short_moday);
                break;
            case 3:
                dayName = mContext.getString(R.string.short_tuesday);
                break;
            case 4:
                dayName = mContext.getString(R.string.short_wednesday);
                break;
            case 5:
                dayName = mContext.getString(R.string.short_thursday);
                break;
            case 6:
                dayName = mContext.getString(R.string.short_friday);
                break;
            case 7:
                dayName = mContext.getString(R.string.short_saturday);
                break;
        }
        return dayName;

    }

    public static <T> void preformActionOnList(List<T> list, Interfaces.Action<T> action) {
        // A null list or a null action does nothing, and null elements are skipped, so the action
        // never receives null.
        if(list != null && action != null ){
            for(T objectToCall : list){
                if(objectToCall != null)
                    action.call(objectToCall);
            }
        }
    }

    public static boolean isActivityAlive(Activity activity){
        // Activity.isDestroyed exists only from API 17.
        return activity != null && (!activity.isFinishing() && !activity.isDestroyed());
    }

    public static String getCanonicalUrlByArticleId(String articleId){
        String canonicalUrl = "https://www.sports-news.example/";
        // A null id keeps the fixed fallback URL; otherwise every ___ARTICLEID___ in the
        // configured template is replaced with the id.
        if(articleId != null)
            canonicalUrl = AppParamsManager.getInstance().getCanonicalURL().replace("___ARTICLEID___" , articleId);

        return canonicalUrl;
    }

    public static String mapGalleryPhotoURL(String photoUrl) {
        // replace the "photoas" photo host with the "photo" host
        if (photoUrl != null) {
            // Null input is passed through as null.
            return photoUrl.replace("photoas.sports-news.example", "photo.sports-news.example");
        } else {
            return null;
        }
    }

    public static String  getUrlWithoutParams(String click_url) {
        try{
            URL url = new URL(click_url);
            click_url = url.getHost() + url.getPath();
        }catch(MalformedURLException e){
        }

        return click_url;
    }

    public static String getLastUrlLastDir(String cleanClickedUrl) {
        String returnVal = "";
        // String.split drops trailing empty pieces, so "host/a/b/" gives "b"; an empty input gives
        // "", and null throws.
        String[] strArry = cleanClickedUrl.split("\\/");
        if(strArry.length > 0){
            returnVal = strArry[strArry.length -1];
        }
        return returnVal;
    }

    public static <A extends Article> ArticleShareData mapArticleToArticleShareData(A articleToCheck) {
        // Glitch instances are shared with the Glitch type and every other article with Default,
        // using each article's title and share URL.
        Article.ArticleType articleType = articleToCheck instanceof Glitch ? Article.ArticleType.Glitch : Article.ArticleType.Default;
        return new ArticleShareData(articleToCheck.getTitle() , articleToCheck.getArticleUrlForShare() , articleType);
    }
}
