package com.melviren.utils;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class OneRulesHelper {


    // The promo is shown the first time, and again once more than 7 days have passed since it was last shown.
    public static boolean isShowAlertPromoNeeded(Context context){

        long lastShowed = PrefsManager.getInstance().getLongSharedPreferences("Time");

        // -1 is taken as never shown, so the promo appears. A value of 0 or another negative value
        // returns false.
        if(lastShowed == -1){
            return true;
        }  else if (lastShowed > 0){
            long time_now =  System.currentTimeMillis();
            long lastShowedTime = PrefsManager.getInstance().getLongSharedPreferences("Time");
            long timePassed = time_now - lastShowedTime;
            // 7 days is 604,800,000 ms, and exactly 7 days does not yet qualify.
            if(timePassed > TimeUnit.DAYS.toMillis(7)){
                return true;
            }
        }

        return false;
    }

    public static boolean isitOkToEnableBroadcast(Context context){
        return Utils.isScreenSmallerThan7Inch(context);
    }

    public static boolean isItTimeToRefreshMainPage(){
        // This always returns true, so the main page refreshes every time it is checked.
        return true;
    }
}
