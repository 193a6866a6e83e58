/*
 * Static helpers that read and write one private SharedPreferences file, holding a version code
 * and name, caller-named booleans, a logo flag and two lists of match ids. Each list is a single
 * string in which every id is followed by a comma. The add methods append "id," to the stored
 * string, and the get methods strip the final comma and split on commas. Version writes use apply,
 * which writes in the background, while the other writers use commit, which writes before
 * returning.
 */
package com.melviren.data.shared_preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.melviren.data.entities.Match;
import com.melviren.utils.L;

import java.util.ArrayList;
import java.util.Collections;

public class OnePrefs {

    private static final String FILE_NAME = "com.syterio.one";
    /**
     * Key for the stored int version code; getVersionCode falls back to 0 when the key has never
     * been written.
     */
    private static String KEY_VERSION = "version";
    private static String PREF_STREAM_MATCH_LIST = "PrefStreamMatchList";
    private static final String PREF_REJECTED_MATCH_LIST = "PrefRejectedMatchList";
    private static String KEY_VERSION_NAME = "VersionName";
    private static String PREF_LOGO_NEED_TO_SHOW = "PrefLogoNeedToShow";




    /**
     * apply updates the in-memory values at once and saves to disk in the background, so a read
     * right after this call already sees the new code.
     */
    public static void setVersionCode(Context c,int versionCode)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit();
        editor.putInt(KEY_VERSION,versionCode);
        editor.apply();
    }

    public static void setVersionName(Context c,String versionName)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit();
        editor.putString(KEY_VERSION_NAME, versionName);
        editor.apply();
    }
    public static String getVersionName(Context c)
    {
        SharedPreferences sp = c.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        // Returns "" when no version name has been saved yet.
        return sp.getString(KEY_VERSION_NAME,"");
    }

    public static int getVersionCode(Context c)
    {
        SharedPreferences sp = c.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return sp.getInt(KEY_VERSION,0);
    }


    /**
     * The name is used as the key itself, so it shares the file with the fixed keys above and must
     * not reuse one of them with a different type.
     */
    public static void setBoolean(Context c, String name, boolean state)
    {
        SharedPreferences.Editor editor = c.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE).edit();
        editor.putBoolean(name,state);
        editor.commit();
    }

    public static boolean getBoolean(Context c,String name,boolean defaultValue)
    {
        SharedPreferences sp = c.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        return  sp.getBoolean(name,defaultValue);
    }

    /**
     * This is the only reader that accepts a null context; it returns an empty list instead of
     * touching preferences.
     */
    public static ArrayList<String> getRejectedStreamGames(Context context) {
        L.i("MyApplication", "getRejectedStreamGames called");
        ArrayList<String> rejectedMatchList = new ArrayList<>();
        if (context == null) {
            return rejectedMatchList;
        }
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String list = pref.getString(PREF_REJECTED_MATCH_LIST, "");
        if (list.length() > 0) {
            // stored ids are comma-terminated, so drop the trailing comma before splitting
            Collections.addAll(rejectedMatchList, list.substring(0, list.length() - 1).split(","));
        }
        return rejectedMatchList;
    }

    /**
     * Reads the list, appends and writes it back without checking for duplicates, so adding the
     * same match twice makes getStreamGames return its id twice.
     */
    public static void addStreamGame(Context context, Match currMatch) {
        SharedPreferences shared = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        String list = shared.getString(PREF_STREAM_MATCH_LIST, "");
        // Example: starting from "" and adding ids 7 and then 9 gives "7," and then "7,9,".
        list += currMatch.getId()+",";
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(PREF_STREAM_MATCH_LIST, list);
        editor.commit();
    }

    public static ArrayList<String> getStreamGames(Context context) {
        ArrayList<String> streamMatchList = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        String list = pref.getString(PREF_STREAM_MATCH_LIST, "");
        // Example: "7,9," is cut to "7,9" and split into ["7", "9"]; an empty string skips the
        // split and gives an empty list.
        if (list.length() > 0) {
            // stored ids are comma-terminated, so drop the trailing comma before splitting
            Collections.addAll(streamMatchList, list.substring(0, list.length() - 1).split(","));
        }
        return streamMatchList;
    }


    /**
     * Uses the same comma-terminated format as addStreamGame, which getRejectedStreamGames depends
     * on when it drops the last character.
     */
    public static void addRejectedStreamGame(Context context, String matchId) {
        SharedPreferences shared = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        String list = shared.getString(PREF_REJECTED_MATCH_LIST, "");
        list += matchId+",";
        SharedPreferences.Editor editor = shared.edit();
        editor.putString(PREF_REJECTED_MATCH_LIST, list);
        editor.commit();
    }

    /**
     * Kept under its own key; getIsTotoWinnerLogoNeedToShow returns the caller's default until
     * this has been called.
     */
    public static void addIsTotoWinnerLogoNeedToShow(Context context, boolean isLogoNeedToShow) {
        SharedPreferences shared = context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shared.edit();
        editor.putBoolean(PREF_LOGO_NEED_TO_SHOW, isLogoNeedToShow);
        editor.commit();
    }

    public static boolean getIsTotoWinnerLogoNeedToShow(Context context, boolean defaultVal) {
        SharedPreferences pref = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return pref.getBoolean(PREF_LOGO_NEED_TO_SHOW, defaultVal);
    }
}
