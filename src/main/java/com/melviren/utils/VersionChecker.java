/*
 * Decides whether the installed build is too old by comparing the package versionCode with two
 * numeric minimum strings, and shows either a blocking or a skippable update dialog. checkVersion
 * first clears the stored skip time when a newer build is seen, then tests the required minimum
 * before the optional one. The stored UpdateTime value, written by the dialog's skip button,
 * limits the optional prompt to once a week. The listener gets true to carry on and false after
 * the user is sent to the store.
 */
package com.melviren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.melviren.data.shared_preferences.OnePrefs;
import com.syterio.one.R;

public class VersionChecker {



    /**
     * When a dialog is shown, the listener is called later from a button instead of here, and a
     * locked dialog can only end with false.
     */
    public static void checkVersion(Activity activity, String RequiredMinimumVersion, String optionalMinimumVersion, Interfaces.OnResultListener listener) {
        final int currentVersion = getCurrentVersion(activity);
        // Resetting UpdateTime to -1 after an upgrade lets the optional prompt show at once, even
        // if the user skipped it under the previous build.
        if(isVersionChanged(activity,currentVersion)){
            PrefsManager.getInstance().setLongSharedPreferences("UpdateTime",-1);
        }
        // Example: a required value of "120" with versionCode 118 gives false, so the locked
        // dialog shows and the optional check never runs.
        if(!checkIfUserGutMinimumVersion(activity,currentVersion,RequiredMinimumVersion)) {
            showUpdateMessage(activity,true,listener);
            return;
        }

        else if(!checkIfUserGutMinimumVersion(activity,currentVersion,optionalMinimumVersion)&&shouldDisplayOptionalUpdate(activity)){
            showUpdateMessage(activity,false,listener);
            return;
        }
        listener.OnResult(true);

    }

    /**
     * Returns 0 when the package lookup fails, and with 0 any positive numeric minimum fails the
     * check.
     */
    private static int getCurrentVersion(Activity activity){
        int version=0;
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    private static boolean isVersionChanged(Context context,int currentVersion){
        int preferencesVersion= OnePrefs.getVersionCode(context);
        // Only a strictly higher positive code counts, so a downgrade or a failed lookup leaves
        // the stored code and UpdateTime untouched.
        if(currentVersion>0&&currentVersion>preferencesVersion){
            OnePrefs.setVersionCode(context,currentVersion);
            return true;
        }
        return false;
    }

    /**
     * -1 means never skipped or just upgraded. Skipping at time T shows the prompt again once now
     * minus T exceeds 604,800,000 ms (seven days); the value is then set to 0, which neither
     * branch accepts, until the next skip or upgrade.
     */
    private static boolean shouldDisplayOptionalUpdate(Context context) {
        if (PrefsManager.getInstance().getLongSharedPreferences("UpdateTime") == -1){
            return true;}
        if (PrefsManager.getInstance().getLongSharedPreferences("UpdateTime") > 0 && System.currentTimeMillis() - PrefsManager.getInstance().getLongSharedPreferences("UpdateTime") > (7 * 24 * 3600 * 1000)) {
            PrefsManager.getInstance().setLongSharedPreferences("UpdateTime",0);
            return true;
        }
        return false;
    }

    /**
     * Returns false only for a non-empty numeric minimum above currentVersion, and a null, empty
     * or non-numeric minimum counts as met.
     */
    private static boolean checkIfUserGutMinimumVersion(Context context, int currentVersion, String minVersionRequired ) {
        if (minVersionRequired != null && minVersionRequired.length() > 0 && Utils.stringIsNumeric(minVersionRequired)) {
            int min = Integer.parseInt(minVersionRequired);
            L.e("min is : " + minVersionRequired + " and current is :" + currentVersion);
            if (min > currentVersion)
                return false;
        } else
            L.e("appParamsGlobal.AppParams.minVersionRequired is null ");
        return true;
    }

    /**
     * Same rule, but it reads versionCode itself, and a failed package lookup also counts as met.
     */
    public static boolean checkIfUserGutMinimumVersion(Context context, String minVersionRequired) {

        if (minVersionRequired != null && minVersionRequired.length() > 0 && Utils.stringIsNumeric(minVersionRequired)) {
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                int currentVersion = pInfo.versionCode;
                int min = Integer.parseInt(minVersionRequired);
                L.e("min is : " + minVersionRequired + " and current is :" + currentVersion);
                if (min > currentVersion)
                    return false;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        } else
            L.e("appParamsGlobal.AppParams.minVersionRequired is null ");
        return true;
    }

    private static void showUpdateMessage(Activity activity, boolean isLocked, Interfaces.OnResultListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                // Because the dialog is not cancelable, back presses and outside taps do nothing,
                // and only the buttons close it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_update);
                Button updateButton = (Button) dialog.findViewById(R.id.dialog_button_update);
                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String appName = activity.getPackageName();
                        try {
                            // When no activity handles the market: URI, the web store URL is
                            // opened instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + appName)));
                        }
                        dialog.dismiss();
                        listener.OnResult(false);
                    }
                });

                Button closeButton = (Button) dialog.findViewById(R.id.dialog_button_close);
                // Hiding the close button leaves update as the only way out of a locked dialog.
                if (isLocked) {
                    closeButton.setVisibility(View.GONE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setText(activity.getResources().getString(R.string.skip));
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrefsManager.getInstance().setLongSharedPreferences("UpdateTime",System.currentTimeMillis());
                            listener.OnResult(true);
                            dialog.dismiss();
                        }
                    });
                }

                dialog.show();
            }
        });
    }


}
