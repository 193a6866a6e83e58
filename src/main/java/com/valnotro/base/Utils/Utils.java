/*
 * Static helpers: string fallbacks and trimming, an MD5 hex digest, random numbers and shuffling,
 * crash-report text with device details, debug-only logging gated by
 * GlobalConstants.DEBUG_ENABLED, and queries for screen, keyguard, home and foreground package
 * state through Android system services. The methods keep no state between calls; GetStringMD5 and
 * isScreenOn log through LogIfDebug, and the MD5 error path also formats its exception with
 * GetFormattedExceptionString.
 */
package com.valnotro.base.Utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;

import com.valnotro.base.Control.GlobalConstants;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Utils {

    /**
     * Returns defaultString when primaryString is null or empty, and "" if that default is null as
     * well, so the result is never null.
     */
    public static String getFirstStringUnlessEmpty(String primaryString, String defaultString) {
        if ((primaryString == null) || (primaryString.length() <= 0)) {
            if (defaultString != null)
                return defaultString;
            else
                return "";
        }
        else {
            return primaryString;
        }
    }

    /**
     * Builds a text report: the full stack trace, then brand, device, model, build ID and product,
     * then SDK level, release and incremental values from Build.
     */
    public static String GetFormattedExceptionString(Exception ex) {
        StringWriter errors = new StringWriter();
        ex.printStackTrace(new PrintWriter(errors));

        StringBuilder reportBuilder = new StringBuilder();
        reportBuilder.append("************ CAUSE OF ERROR ************\n\n");
        reportBuilder.append(errors.toString());

        reportBuilder.append("\n************ DEVICE INFORMATION ***********\n");
        reportBuilder.append("Brand: ");
        reportBuilder.append(Build.BRAND);
        reportBuilder.append("\n");
        reportBuilder.append("Device: ");
        reportBuilder.append(Build.DEVICE);
        reportBuilder.append("\n");
        reportBuilder.append("Model: ");
        reportBuilder.append(Build.MODEL);
        reportBuilder.append("\n");
        reportBuilder.append("Id: ");
        reportBuilder.append(Build.ID);
        reportBuilder.append("\n");
        reportBuilder.append("Product: ");
        reportBuilder.append(Build.PRODUCT);
        reportBuilder.append("\n");
        reportBuilder.append("\n************ FIRMWARE ************\n");
        reportBuilder.append("SDK: ");
        reportBuilder.append(Build.VERSION.SDK_INT);
        reportBuilder.append("\n");
        reportBuilder.append("Release: ");
        reportBuilder.append(Build.VERSION.RELEASE);
        reportBuilder.append("\n");
        reportBuilder.append("Incremental: ");
        reportBuilder.append(Build.VERSION.INCREMENTAL);
        reportBuilder.append("\n");

        return reportBuilder.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of text's bytes in the platform default charset,
     * or "" if MD5 is unavailable; text must not be null.
     */
    public static String GetStringMD5(String text) {

        String md5 = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());

            byte byteData[] = md.digest();

            //convert the bytes to hex format
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Masking with 0xff maps a negative byte into 0..255, e.g. -1 becomes "ff" rather
                // than "ffffffff"; a single digit such as "a" is padded to "0a".
                String hex = Integer.toHexString(0xff & byteData[i]);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            md5 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogIfDebug("FortvisionUtilsMD5", GetFormattedExceptionString(e));
        }

        return md5;
    }

    /**
     * Cuts the string to its first trimToChars-1 characters, then back to the last space within
     * them, and appends postfix. Example: "hello big world", 10, "..." gives "hello big", then
     * "hello...". Null or empty strings, and strings no longer than trimToChars, come back
     * unchanged.
     */
    public static String GetStringTrimmedToLastWord(String actualString, int trimToChars, String postfix) {

        if ((actualString != null) && (actualString.length() > 0) && (trimToChars < actualString.length())) {

            String trimmedString = actualString.substring(0, trimToChars-1);
            // Without a space in the kept part, the cut may split a word.
            if (trimmedString.lastIndexOf(" ") != -1)
                trimmedString = trimmedString.substring(0, trimmedString.lastIndexOf(" "));

            if (postfix != null)
                return trimmedString + postfix;
            else
                return trimmedString;

        }
        else {
            return actualString;
        }
    }

    /**
     * Both bounds are inclusive: min 3 and max 5 gives nextInt(3) + 3, so 3, 4 or 5. rangeMax must
     * be at least rangeMin, because nextInt needs a positive bound.
     */
    public static int GetRandomInt(int rangeMin, int rangeMax) {

        Random rnd = new Random();
        int number = rnd.nextInt((rangeMax - rangeMin) + 1) + rangeMin;
        return number;

    }

    /**
     * Shuffles the list in place with a Random seeded from System.nanoTime().
     */
    public static void shuffleArrayList(ArrayList shuffleThisList) {

        long seed = System.nanoTime();
        Collections.shuffle(shuffleThisList, new Random(seed));

    }

    /**
     * Returns false when context or the KeyguardManager is null; otherwise reports keyguard
     * restricted input mode.
     */
    public static boolean isScreenLocked(Context context) {

        if (context != null) {
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

            if (myKM != null)
                return myKM.inKeyguardRestrictedInputMode();
        }

        return false;
    }

    public static void LogIfDebug(String tag, String message) {

        if (GlobalConstants.DEBUG_ENABLED)
            Log.d(tag, message);

    }

    /**
     * Asks the package manager which activity would handle a home intent by default and returns
     * that activity's package.
     */
    public static String getCurrentHomePackageName (Context context) {

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        int flag = PackageManager.MATCH_DEFAULT_ONLY;

        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, flag);

        String currentHomePackage = resolveInfo.activityInfo.packageName;
        return currentHomePackage;

    }

    /**
     * Above SDK 20 it takes the process name of the first running app process; older versions use
     * the package of the top activity in the most recent task. Returns "" rather than null when
     * neither list is available.
     */
    public static String getCurrentPackageName(Context pContext) {
        String mRunningPackageSTR = null;
        ActivityManager myActivityManager = (ActivityManager) pContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT > 20) {
            List<ActivityManager.RunningAppProcessInfo> runninglist = myActivityManager
                    .getRunningAppProcesses();
            if (runninglist != null) {
                mRunningPackageSTR = runninglist.get(0).processName;
            }
        } else {
            List<ActivityManager.RunningTaskInfo> mTaskInfo = myActivityManager
                    .getRunningTasks(1);
            if (mTaskInfo != null) {
                ComponentName mComponentName = mTaskInfo.get(0).topActivity;
                mRunningPackageSTR = mComponentName.getPackageName();
            }
        }

        if (mRunningPackageSTR == null) mRunningPackageSTR = "";

        return mRunningPackageSTR;

    }

    /**
     * Below SDK 20 it asks PowerManager; from 20 on it returns true when any display's state is
     * not STATE_OFF.
     */
    public static boolean isScreenOn(Context context) {

        boolean myResult = false;

        if (Build.VERSION.SDK_INT < 20) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            myResult = pm.isScreenOn();

        } else {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            for (Display display : dm.getDisplays()) {
                if (display.getState() != Display.STATE_OFF) {
                    myResult = true;
                }
            }
        }

        Utils.LogIfDebug("Screen", "Screen is on?  It's " + String.valueOf(myResult));

        return myResult;
    }

}
