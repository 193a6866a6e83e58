/*
 * Returns an Intent's string extra, or an empty string when the intent is null or
 * Utils.isValidString rejects the value.
 */
package com.melviren.utils;

import android.content.Intent;

public class IntetHelper {
    public static String getString(Intent intent, String param){
        if(intent != null && Utils.isValidString(intent.getStringExtra(param))){
            return intent.getStringExtra(param);
        } else {
            return "";
        }
    }
}
