package com.melviren.constants;

/**
 * App-wide switches.
 */
public class Defines {

    /**
     * Right-to-left text; BootActivity loads it from the prefs and the drawer's gravity item flips
     * it.
     */
    public static boolean deviceSupportRTL = true;

    /**
     * Articles open in the swipeable pager rather than a single detail page.
     */
    public static boolean enableArticlePager = true;

    /**
     * Broadcast (Match) rows are shown in the main list.
     */
    public static boolean enableBroadCast = true;
}
