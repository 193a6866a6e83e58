// Stand-in for the Valnotro Minisites SDK hovering button (not served): remembers whether it is shown and for what; shows nothing fetched.
package com.valnotro.minisitessdk.hoveringbutton;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * One button at a time: getInstance replaces the current one, and hideButton hides it. Nothing is
 * fetched or drawn; the button only records that it is shown, on which activity, and with which
 * values.
 */
public class MinisitesHoveringButton {
    private static MinisitesHoveringButton current;

    private final WeakReference<Activity> activity;
    private final String articleIdOrGameCode;
    private final String sectionId;
    private final String shouldShowCube;
    private boolean shown;
    private String[] shownWith;

    private MinisitesHoveringButton(Activity activity, String articleIdOrGameCode, String sectionId,
            String shouldShowCube) {
        this.activity = new WeakReference<>(activity);
        this.articleIdOrGameCode = articleIdOrGameCode;
        this.sectionId = sectionId;
        this.shouldShowCube = shouldShowCube;
    }

    public static synchronized MinisitesHoveringButton getInstance(Activity activity, String articleIdOrGameCode,
            String sectionId, String shouldShowCube) {
        if (current != null) {
            current.shown = false;
        }
        current = new MinisitesHoveringButton(activity, articleIdOrGameCode, sectionId, shouldShowCube);
        return current;
    }

    /** The two values are kept as given (the only caller passes two blanks). */
    public void showHoveringButton(String first, String second) {
        synchronized (MinisitesHoveringButton.class) {
            shown = true;
            shownWith = new String[] {first, second};
        }
    }

    public static synchronized void hideButton() {
        if (current != null) {
            current.shown = false;
        }
    }

    /** The button now shown, or null. */
    public static synchronized MinisitesHoveringButton getShownButton() {
        return current != null && current.shown ? current : null;
    }

    public Activity getActivity() {
        return activity.get();
    }

    public String getArticleIdOrGameCode() {
        return articleIdOrGameCode;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getShouldShowCube() {
        return shouldShowCube;
    }

    /** The two values given to showHoveringButton, or null if it was never shown. */
    public String[] getShownWith() {
        synchronized (MinisitesHoveringButton.class) {
            return shownWith;
        }
    }
}
