/*
 * Lists the known screen identifiers and checks whether a string names one of them.
 */
package com.melviren.utils;

/**
 * Holds static helper method relating to screens
 */
public class ScreensHelper {

    /**
     * Compares against each constant's exact, case-sensitive name: "Radio" matches, "radio" does
     * not, and null never matches.
     */
    public static boolean isScreenIdContains(String screenName) {
        for (ScreenId screenId : ScreenId.values()) {
            if (screenId.name().equals(screenName)) {
                return true;
            }
        }
        return false;
    }

    public enum ScreenId {
        Main,
        More,
        News,
        Table,
        Opinions,
        Glitches,
        Alerts,
        Live,
        Video,
        Radio,
        ONEPodcasts,
        Default
    };
}
