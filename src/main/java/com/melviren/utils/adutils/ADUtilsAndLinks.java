/*
 * Decides when to show full-screen transition ads and which ad unit they use, based on a static
 * count of article clicks. Both click entry points share the counter, which
 * initializeAdCounterRefresh zeroes every two hours once started, and isTransitionNeedToShow
 * compares it with the serve list copied from app params. An article click picks a unit from fixed
 * lookup tables keyed by sponsor, league and category IDs. It then swaps the banner after a delay
 * and opens the ad as a dialog fragment, or as a separate activity when that fails.
 */
package com.melviren.utils.adutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.Glitch;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.L;
import com.melviren.utils.Utils;

import java.util.List;

public class ADUtilsAndLinks {

    /**
     * These prefixes are joined with a suffix from getSuffixLink, while the Glitch variants are
     * used whole.
     */
    private static final String BannersADUnitPreFix = "/6870/ONE_APP/ONE_Android_Banners_New/ONE_Android_Banners_";
    private static final String TransitionADUnitPreFix = "/6870/ONE_APP/ONE_Android_Transitions_IP/ONE_Android_Transitions_IP_";
    private static final String TransitionADUnitPreFixGlitch = "/6870/ONE_APP/ONE_Android_Transitions_IP/ONE_Android_Transitions_IP_Gliches";
    private static final String BannersADUnitPreFixGlitch = "/6870/ONE_APP/ONE_Android_Banners_New/ONE_Android_Banners_Gliches";
    public final static String TransitionADUnitTSplash = "/6870/ONE_APP/ONE_Android_Transition_Splash";

    private static int mClickCounter;
    /**
     * Holds the click counts on which a transition shows; while null, every click shows one.
     */
    private static List<Integer> mTransitionServe;
    private static SparseArray<String> mTransitionsHashMapCategories;
    private static SparseArray<String> mTransitionsHashMapLeagues;
    private static SparseArray<String> mTransitionsHashMapSponsors;
    private static final String TAG = "ADUtilsAndLinks";
    /**
     * Never changed here, so the activity path runs only when the fragment path is unavailable or
     * throws.
     */
    private static boolean useDialogFragmentAsBackground = true;

    public static boolean isAdSplashFirstTimeDisplayed =true;
    /**
     * One-shot flag: the next article click is ignored and the flag is cleared.
     */
    public static boolean skipAdd;
    public static boolean isAdSplashActive;

    /**
     * The click is counted even when inLeaguesID is null, but nothing is shown then. Returns true
     * only when the ad was shown as a dialog fragment.
     */
    public static boolean clickCountAndShowTransitionIfNeeded(final Context context, String inLeaguesID, String canonicalUrl) {
        mClickCounter++;
        if (inLeaguesID != null) {
            setTransitionServeIfNeeded();
            if (isTransitionNeedToShow()) {
                return showInterstitialAd(context, inLeaguesID, canonicalUrl);
            }
        }
        return false;
    }

    private static void setTransitionServeIfNeeded() {
        // Assigned only while still null, so the first non-null list from app params is kept.
        if (mTransitionServe == null) {
            if (AppParamsManager.getInstance().getAddVisibility() != null) {
                if (AppParamsManager.getInstance().getAddVisibility().mTransitionServe != null){
                    mTransitionServe = AppParamsManager.getInstance().getAddVisibility().mTransitionServe;
                }
            }
        }
    }

    public static void clickCountAndShowTransitionIfNeededAndShowRelevantBanner(final Activity context, Article article) {
        // A null article also consumes the skip flag.
        if (skipAdd || article == null) {
            skipAdd = false;
            return;
        }
        String inLeaguesID;
        String BannerInLeaguesID;
        final String finalBannerInLeaguesID;
        if (article instanceof Glitch) {
            inLeaguesID = TransitionADUnitPreFixGlitch;
            BannerInLeaguesID = BannersADUnitPreFixGlitch;
        } else {
            // With no mapped suffix the default push units from app params are used; otherwise the
            // suffix is appended to both prefixes.
            if (!Utils.isValidString(getSuffixLink(article))) {
                inLeaguesID = AppParamsManager.getInstance().getDefaultPushTransitionAdUnit();
                BannerInLeaguesID = AppParamsManager.getInstance().getDefaultPushBannerAdUnit();
            }
            else {
                inLeaguesID = TransitionADUnitPreFix + getSuffixLink(article).trim();
                BannerInLeaguesID = BannersADUnitPreFix + getSuffixLink(article).trim();
            }
        }
        // The counter is raised after the unit is chosen but before the serve check, so this
        // click's number is the one tested.
        mClickCounter++;
        finalBannerInLeaguesID = BannerInLeaguesID;
        // The banner swap runs two seconds later on the calling thread's looper, and only when the
        // context is a MainActivity.
        new Handler().postDelayed(() -> {
            if (context != null && finalBannerInLeaguesID.length() > 0&&context instanceof MainActivity){
                ((MainActivity) context).replaceBanner(finalBannerInLeaguesID);
            }
        },2000);
        if (inLeaguesID != null && inLeaguesID.length() >0) {
            setTransitionServeIfNeeded();
            // For gaming-sponsor articles the counter advances to the next serving click, which
            // forces a transition; with serve list [1, 4] a count of 2 jumps to 4. With a null
            // list the loop ends at once.
            if(article.isArticleAssociatedWithGammingSponser())
            {
                while(!isTransitionNeedToShow())
                    mClickCounter++;
            }
            // Articles from a push notification show the transition whatever the count.
            if (isTransitionNeedToShow()||article.isFromPush()) {
                showInterstitialAd(context, inLeaguesID, Utils.getCanonicalUrlByArticleId(article.getId()));
            }
        }
    }

    public static boolean showInterstitialAd(final Context context, String inLeaguesID, String canonicalUrl) {
        return showInterstitialAd(context, inLeaguesID, canonicalUrl, null);
    }

    /**
     * Getting a fragment manager needs a FragmentActivity. Any other context goes straight to the
     * activity fallback, and so does an IllegalStateException from showing the fragment.
     */
    public static boolean showInterstitialAd(final Context context, String inLeaguesID, String canonicalUrl, AdBackgroundClosedListener adBackgroundClosedListener) {
        FragmentManager fragmentManager = null;
        String error = null;
        try {
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e(TAG, "Can't get fragment manager");
            error = "error";
        }

        boolean fragmentShown = false;
        if (useDialogFragmentAsBackground && error == null && fragmentManager != null) {
            try {
                showInterstitialAd(fragmentManager, inLeaguesID, canonicalUrl, adBackgroundClosedListener);
                fragmentShown = true;
            } catch (IllegalStateException e) {
                showInterstitialWithActivity(context, inLeaguesID, canonicalUrl);
            }
        } else {
            showInterstitialWithActivity(context, inLeaguesID, canonicalUrl);
        }
        return fragmentShown;
    }

    private static void showInterstitialWithActivity(Context context, String inLeaguesID, String canonicalUrl) {
        Log.d(TAG, "showInterstitialWithActivity called");
        // The ad unit and canonical URL travel as the adUnitId and contextual extras, the same
        // keys the fragment arguments use.
        Intent newActIntent = new Intent(context, AdBackgroundActivity.class);
        newActIntent.putExtra("adUnitId", inLeaguesID);
        newActIntent.putExtra("contextual", canonicalUrl);
        newActIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Nothing starts while isAdSplashActive is set, and the zero transition suppresses the
        // activity animation.
        if(!isAdSplashActive) {
            context.startActivity(newActIntent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    private static void showInterstitialAd(FragmentManager fragmentManager, String inLeaguesID, String canonicalUrl, AdBackgroundClosedListener adBackgroundClosedListener) {
        Log.d(TAG, "showInterstitialAd called");
        AdBackground adBackground = new AdBackground();
        Bundle data = new Bundle();
        data.putString("adUnitId", inLeaguesID);
        data.putString("contextual", canonicalUrl);
        adBackground.setArguments(data);
        // The listener may be null, as it is from the overloads without one.
        adBackground.setAdBackgroundClosedListener(adBackgroundClosedListener);
        adBackground.show(fragmentManager, "AdBackground");
    }

    private static void showInterstitialAd(FragmentManager fragmentManager, String inLeaguesID, String canonicalUrl) {
        showInterstitialAd(fragmentManager, inLeaguesID, canonicalUrl, null);
    }

    // Shows on the configured click counts, then on every fifth click past the last one.
    private static boolean isTransitionNeedToShow() {
        // A null list means every click shows a transition.
        if (mTransitionServe == null) {
            return true;
        } else {
            // The last entry is the threshold: with [1, 4, 8], clicks 1, 4 and 8 show, and after
            // that clicks 13, 18, 23 and so on.
            int mLastIndexDefine = mTransitionServe.get(mTransitionServe.size() - 1);
            L.f(TAG, "mTransitionServe :  " + mTransitionServe.toString());
            L.f(TAG, "Click count :  " + mClickCounter + " and last index is : " + mLastIndexDefine);
            if (mClickCounter > mLastIndexDefine) {
                if (mClickCounter - mLastIndexDefine > 0 && (mClickCounter - mLastIndexDefine) % 5 == 0) {
                    return true;
                }
            } else {
                for (int i = 0; i < mTransitionServe.size(); i++) {
                    if (mTransitionServe.get(i) == mClickCounter) {
                        return true;
                    }
                }

            }

        }
        return false;
    }

    /**
     * Resets the counter two hours after the call and every two hours after that by reposting the
     * same runnable. It needs a looper thread, and each call starts another chain.
     */
    public static void initializeAdCounterRefresh(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClickCounter=0;
                handler.postDelayed(this, 2 * 3600 * 1000);
            }

        }, 2 * 3600 * 1000);
    }

    /**
     * Checks sponsor IDs, then league IDs, taking the first match in list order, then categories.
     * Returns an empty string when nothing maps.
     */
    private static String getSuffixLink(Article article) {
        if(article == null)
            return "";
        String suffixLink = null;

        createHashMapTransitionsIfNeeded();
        List<Integer> articleLeagues = article.mLeaguesId;
        for (int i = 0; i < articleLeagues.size(); i++) {
            suffixLink = mTransitionsHashMapSponsors.get(articleLeagues.get(i));
            if (suffixLink != null) {
                L.i("sponser link");
                return suffixLink;
            }
        }
        for (int i = 0; i < articleLeagues.size(); i++) {
            suffixLink = mTransitionsHashMapLeagues.get(articleLeagues.get(i));
            if (suffixLink != null){
                L.i("leagues link");
                return suffixLink;
            }
        }
        List<Integer> articleCategories = article.mCategoriesId;
        // Among mapped categories a smaller ID usually wins, but 3 replaces a held 2, so order
        // matters: [3, 1] gives 1's suffix, [2, 3] gives 3's, and [3, 2] gives 2's.
        int selectedKey=0;
        for (int i = 0; i < articleCategories.size(); i++) {
            String tempSuffixLink = mTransitionsHashMapCategories.get(articleCategories.get(i));
            if (tempSuffixLink != null && articleCategories.get(i) < selectedKey) {
                suffixLink = tempSuffixLink;
                selectedKey = articleCategories.get(i);
            }
            else if (tempSuffixLink != null && articleCategories.get(i) == 3 && selectedKey == 2) {
                suffixLink = tempSuffixLink;
                selectedKey = articleCategories.get(i);
            }
            else if (tempSuffixLink != null && selectedKey==0) {
                suffixLink = tempSuffixLink;
                selectedKey = articleCategories.get(i);
            }
        }
        if (suffixLink !=null){
            L.i("categories link");
            return suffixLink;
        }
        return "";
    }

    private static void createHashMapTransitionsIfNeeded() {
        // All three tables are rebuilt together if any is missing. Keys are sponsor, league and
        // category IDs, values are ad-unit suffixes, and several league IDs share one suffix.
        if (mTransitionsHashMapSponsors == null || mTransitionsHashMapCategories == null || mTransitionsHashMapLeagues == null) {
            mTransitionsHashMapCategories = new SparseArray();
            mTransitionsHashMapCategories.put(1, "IsraeliSoccer");
            mTransitionsHashMapCategories.put(2, "IsraeliBasketball");
            mTransitionsHashMapCategories.put(3, "WorldSoccer");
            mTransitionsHashMapCategories.put(5, "WorldBasketball");
            mTransitionsHashMapCategories.put(7, "Others");
            mTransitionsHashMapSponsors = new SparseArray();
            mTransitionsHashMapSponsors.put(900, "Sponser1");
            mTransitionsHashMapSponsors.put(899, "Sponser2");
            mTransitionsHashMapSponsors.put(898, "Sponser3");
            mTransitionsHashMapSponsors.put(897, "Sponser4");
            mTransitionsHashMapSponsors.put(896, "Sponser5");
            mTransitionsHashMapSponsors.put(895, "Sponser6");
            mTransitionsHashMapSponsors.put(894, "Sponser7");
            mTransitionsHashMapSponsors.put(893, "Sponser8");
            mTransitionsHashMapSponsors.put(892, "Sponser9");
            mTransitionsHashMapSponsors.put(891, "Sponser10");
            mTransitionsHashMapLeagues = new SparseArray();
            mTransitionsHashMapLeagues.put(17, "Euroligue");
            mTransitionsHashMapLeagues.put(675, "Euroligue");
            mTransitionsHashMapLeagues.put(38, "Euroligue");
            mTransitionsHashMapLeagues.put(718, "Euroligue");
            mTransitionsHashMapLeagues.put(100, "Mondial");
            mTransitionsHashMapLeagues.put(29, "Euro");
            mTransitionsHashMapLeagues.put(52, "EuroUnder21");
            mTransitionsHashMapLeagues.put(676, "Olympiad");
            mTransitionsHashMapLeagues.put(715, "Maccabiah");
            mTransitionsHashMapLeagues.put(993, "EuropeChampionshBasketball");
            mTransitionsHashMapLeagues.put(992, "WorldChampionshBasketbal");
            mTransitionsHashMapLeagues.put(12, "NBA");
            mTransitionsHashMapLeagues.put(673, "Tennis");
            mTransitionsHashMapLeagues.put(877, "HorseRaces");
            mTransitionsHashMapLeagues.put(1065, "Gaming");
            mTransitionsHashMapLeagues.put(14, "ChampionsLeague");
            mTransitionsHashMapLeagues.put(10, "LaLiga");
            mTransitionsHashMapLeagues.put(890, "HighschoolBasketball");
            mTransitionsHashMapLeagues.put(927, "Footvolley");
            mTransitionsHashMapLeagues.put(801, "HealthAndFitness");
            mTransitionsHashMapLeagues.put(979, "Surfing");
            mTransitionsHashMapLeagues.put(996, "Poker");
            mTransitionsHashMapLeagues.put(800, "SportBusiness");
        }
    }


}
