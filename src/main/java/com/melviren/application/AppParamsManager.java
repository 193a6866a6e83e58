/*
 * Holds the remote app-parameters response for the process and turns it into typed settings.
 * initialize builds the singleton: it keeps the response, derives ad visibility, the sorted menu
 * tabs and the top-strip banners from it, then saves the push article URL to shared preferences.
 * If initialize was never called, getInstance returns an empty object whose appParams is null, so
 * the guarded getters fall back to their defaults. Most getters follow one pattern: a valid string
 * is parsed or returned as is, otherwise a default constant, false or an empty string is used.
 */
package com.melviren.application;

import android.content.Context;

import com.melviren.data.entities.ADVisibility;
import com.melviren.data.entities.MenuData;
import com.melviren.data.entities.TopBanner;
import com.melviren.data.entities.appparams.TabData;
import com.melviren.data.entities.appparams.TopPromo;
import com.melviren.network.response.AppParamsResponse;
import com.melviren.ui.custom.CustomComparator;
import com.melviren.utils.L;
import com.melviren.utils.PrefsManager;
import com.melviren.utils.ScreensHelper;
import com.melviren.utils.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

public class AppParamsManager {

    /**
     * Fallbacks used when params are missing or the matching string field is empty; these ad
     * placements default to shown.
     */
    private static final boolean DEFAULT_ShowDoubleStripWorldSoccer = true;
    private static final boolean DEFAULT_ShowDoubleStripDFP1 = true;
    private static final boolean DEFAULT_ShowDoubleStripDFP2 = true;
    private static final boolean DEFAULT_SHOW_MAIN_LIST_CUBE_DFP = true;
    private static final boolean DEFAULT_SHOW_LIVE_SCORES_DFP_BANNER = true;

    private static final boolean DEFAULT_SHOW_GAME_CUBE_DFP = true;

    /**
     * Fallback for getCountDownThread when updateLiveScores is not a usable digit string.
     */
    private static final int DEFAULT_REFRESH_GAMES_TIME = 60;

    private static final boolean DEFAULT_SHOW_LIVE_BOX = true;

    private static final boolean DEFAULT_PromoCarouselEnabled = true;

    /**
     * Unlike the other default constants, this one is false.
     */
    private static final boolean DEFAULT_SHOW_TOTO_WINNER_LOGO = false;

    /**
     * Shared-preferences key for the push article URL, so getArticleURLForPush can still answer
     * when the current response lacks it.
     */
    public static final String ARTICLE_URL_FOR_PUSH = "ArticleURLForPush";

    /**
     * Null only on the instance made by the no-argument constructor; isParamsValid checks it
     * before most reads.
     */
    private AppParamsResponse appParams;
    private ADVisibility addVisibility;
    private ArrayList<TopBanner> bannersList;
    private ArrayList<MenuData> menuData;


    /**
     * Replaced on each initialize call; getInstance creates a placeholder only while it is still
     * null.
     */
    private static AppParamsManager instance;

    /**
     * appParams must be assigned first, because the visibility object, menu tabs and banner list
     * below all read it; saving to preferences runs last.
     */
    private AppParamsManager(Context context, AppParamsResponse appParams) {

        this.appParams = appParams;

        addVisibility = new ADVisibility(appParams.showDoubleStrip1,
                appParams.showDoubleStrip2,
                appParams.transitionServe,
                appParams.clearClickCountMinutes);

        initMenuTabs();
        // initBannersList relies on enableTopStrip, which reads the appParams set above.
        initBannersList();

        saveParamsInSharedPrefs();

    }

    /**
     * Leaves every field null, giving the defaults-only behavior that getInstance falls back to.
     */
    public AppParamsManager() {

    }

    /**
     * Each call replaces the singleton, so references fetched earlier through getInstance keep the
     * previous parameters.
     */
    public static void initialize(Context context, AppParamsResponse appParams) {

        instance = new AppParamsManager( context,  appParams);

    }

    /**
     * Before initialize runs, this creates and caches a placeholder with null params until
     * initialize replaces it.
     */
    public static AppParamsManager getInstance() {
        if (instance == null)
            instance = new AppParamsManager();

        return instance;
    }

    public AppParamsResponse getAppParams() {
        return appParams;
    }

    /**
     * Saves only a non-empty value, so a response without it keeps the URL stored by an earlier
     * initialize.
     */
    private void saveParamsInSharedPrefs() {
        if (Utils.isValidString(appParams.articleURLForPush))
            PrefsManager.getInstance().setStringSharedPreferences(ARTICLE_URL_FOR_PUSH , appParams.articleURLForPush );
    }

    /**
     * Wraps each TabData from tabsOrder in MenuData, sorts the list with CustomComparator, then
     * removes the tab whose ID is "More".
     */
    private void initMenuTabs() {
        menuData = new ArrayList<>();

        for (int i = 0; i < appParams.tabsOrder.getTabData().size(); i++) {
            TabData data = appParams.tabsOrder.getTabData().get(i);
            menuData.add(new MenuData(data));
        }
        Collections.sort(menuData, new CustomComparator());

        for (int i = 0; i < menuData.size(); i++){
            if (menuData.get(i).ID.equals("More"))
                menuData.remove(i);
        }

    }

    /**
     * Reads banner slots topStrip1 to topStrip10 from public fields of the response by reflection;
     * each slot needs fields named topStripN followed by URLImage, URLLink, DateStart and DateEnd.
     */
    private void initBannersList() {

        bannersList = new ArrayList<>();

        // When the strip is disabled the list stays empty rather than null.
        if (enableTopStrip()) {

            for (int i = 1; i < 11; i++) {
                try {


                    String topStripKey = "topStrip" + i;
                    Field field = appParams.getClass().getField(topStripKey + "URLImage");

                    String urlImage = (String) field.get(appParams);

                    field = appParams.getClass().getField(topStripKey + "URLLink");
                    String urlLink = (String) field.get(appParams);

                    // A slot is used only when both image and link are non-empty; its dates are
                    // then parsed as longs, e.g. topStrip3DateStart "100" gives dateStart 100.
                    if (urlImage != null && urlImage.length() > 0 &&
                            urlLink != null && urlLink.length() > 0) {

                        field = appParams.getClass().getField(topStripKey + "DateStart");
                        long dateStart = Long.parseLong((String) field.get(appParams));

                        field = appParams.getClass().getField(topStripKey + "DateEnd");
                        long dateEnd = Long.parseLong((String)field.get(appParams));


                        bannersList.add(new TopBanner(urlImage, urlLink, dateStart, dateEnd));

                    }
                }catch (Exception e){
                    // A missing field, a non-string value or a null or non-numeric date skips only
                    // this slot, and the loop goes on to the next index.
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Returns updateLiveScores as a number when it is all digits and not exactly "0", otherwise
     * 60. Example: "30" gives 30; "-5", "2.5" or "" give 60; "00" passes the digit test and gives
     * 0.
     */
    public long getCountDownThread() {

        String valueFromParams = appParams.updateLiveScores;

        long myResult = DEFAULT_REFRESH_GAMES_TIME;

        if ((valueFromParams != null) && (valueFromParams.length() > 0)
                && !valueFromParams.contains("-") && !valueFromParams.contains(".") && !valueFromParams.equals("0")
                && valueFromParams.matches("\\d+")) {

            myResult = Integer.parseInt(valueFromParams);

        }

        return myResult;

    }


    /**
     * The ternary binds last, so this reads (params valid and string non-empty) ? parsed value :
     * false; any text other than "true", ignoring case, parses to false.
     */
    public boolean enableOutBrain() {
        return isParamsValid() && Utils.isValidString(appParams.enableOutbrain) ? Boolean.parseBoolean(appParams.enableOutbrain) : false;
    }

    public boolean enableMinute(){
        return isParamsValid() && Utils.isValidString(appParams.enableMinute) ? Boolean.parseBoolean(appParams.enableMinute) : false;
    }


    /**
     * Unlike the other enable flags, this defaults to true when params or the string are missing;
     * initBannersList calls it during construction.
     */
    public boolean enableTopStrip(){
        if (isParamsValid() && Utils.isValidString(appParams.showTopStrip)) {
            return Boolean.parseBoolean(appParams.showTopStrip);
        }
        return true;
    }

    public boolean enableFloatingButton(){
        return isParamsValid() && Utils.isValidString(appParams.enableFloatingButton) ? Boolean.parseBoolean(appParams.enableFloatingButton) : false;
    }

    public boolean showDoubleStripWorldSoccer() {
        return isParamsValid() && Utils.isValidString(appParams.showDoubleStripWorldSoccer) ? Boolean.parseBoolean(appParams.showDoubleStripWorldSoccer) : DEFAULT_ShowDoubleStripWorldSoccer;
    }

    public boolean showDoubleStripDFP1() {
        return isParamsValid() && Utils.isValidString(appParams.showDoubleStripDFP1) ? Boolean.parseBoolean(appParams.showDoubleStripDFP1) : DEFAULT_ShowDoubleStripDFP1;
    }

    public boolean showDoubleStripDFP2() {
        return isParamsValid() && Utils.isValidString(appParams.showDoubleStripDFP2) ? Boolean.parseBoolean(appParams.showDoubleStripDFP2) : DEFAULT_ShowDoubleStripDFP2;
    }



    public boolean showMainListCubeDfp() {
        return isParamsValid() && Utils.isValidString(appParams.showMainListCubeDfp) ?
                Boolean.parseBoolean(appParams.showMainListCubeDfp) : DEFAULT_SHOW_MAIN_LIST_CUBE_DFP;
    }

    public boolean showGameDetailsCubeDfp() {
        return isParamsValid() && Utils.isValidString(appParams.showGameCubeDfp) ?
                Boolean.parseBoolean(appParams.showGameCubeDfp) : DEFAULT_SHOW_GAME_CUBE_DFP;
    }

    public boolean showLiveScoresBannerDfp() {
        return isParamsValid() && Utils.isValidString(appParams.showLiveScoresBannerDfp) ?
                Boolean.parseBoolean(appParams.showLiveScoresBannerDfp) : DEFAULT_SHOW_LIVE_SCORES_DFP_BANNER;
    }

    public String getVideoCounterStartUrl() {
        return isParamsValid() && Utils.isValidString(appParams.videoCounterStartURL) ? appParams.videoCounterStartURL : "";
    }

    public String getVideoCounterEndUrl() {
        return isParamsValid() && Utils.isValidString(appParams.videoCounterEndURL) ? appParams.videoCounterEndURL : "";
    }

    public String getTopStripClickCounterUrl() {
        return isParamsValid() && Utils.isValidString(appParams.topStripClickCounter) ? appParams.topStripClickCounter : "";
    }

    /**
     * Rewrites each "%@" placeholder to "%s" so the result fits Java's String.format, e.g.
     * "a/%@/b" becomes "a/%s/b".
     */
    public String getArticleUrlFormat() {
        return isParamsValid() && Utils.isValidString(appParams.articleURLFormat) ? appParams.articleURLFormat.replaceAll("%@", "%s") : "";
    }

    /**
     * The field is a boolean rather than a string, so there is no empty check; the default applies
     * only when params are missing.
     */
    public boolean showLiveBox() {
        return isParamsValid() ? appParams.showLiveBox : DEFAULT_SHOW_LIVE_BOX;
    }

    public boolean enablePromoCarousel() {
        return isParamsValid() && Utils.isValidString(appParams.enablePromoCarousel) ? Boolean.parseBoolean(appParams.enablePromoCarousel) : DEFAULT_PromoCarouselEnabled;
    }

    public String getDefaultPushTransitionAdUnit() {
        return isParamsValid() && Utils.isValidString(appParams.defaultPushTransitionAdUnit)  ? appParams.defaultPushTransitionAdUnit: "";
    }


    public String getDefaultPushBannerAdUnit() {
        return isParamsValid() && Utils.isValidString(appParams.defaultPushBannerAdUnit) ?appParams.defaultPushBannerAdUnit : "";
    }

    /**
     * Falls back to the value saved under ARTICLE_URL_FOR_PUSH by saveParamsInSharedPrefs, which
     * may come from an earlier initialize.
     */
    public String getArticleURLForPush() {
        return isParamsValid() && Utils.isValidString(appParams.articleURLForPush) ? appParams.articleURLForPush : PrefsManager.getInstance().getStringSharedPreferences(ARTICLE_URL_FOR_PUSH);
    }

    public String getShareVideoUrl() {
        return isParamsValid() && Utils.isValidString(appParams.shareVideoURL) ? appParams.shareVideoURL : "";
    }


    /**
     * Null on the placeholder instance.
     */
    public ADVisibility getAddVisibility() {
        return addVisibility;
    }


    public ArrayList<TopBanner> getBannersList() {
        return bannersList;
    }

    public ArrayList<MenuData> getMenuData() {
        return menuData;
    }

    /**
     * Returns the BannerUnit of the first tab whose ID maps to ScreenId.Live, or "" when none
     * does. ScreenId.valueOf throws IllegalArgumentException for a name that is not an enum
     * constant, so each ID checked before the Live tab must be one.
     */
    public String getLiveBannerId(){

        String myResult = "";

        for (MenuData ent : menuData) {

            if (ScreensHelper.ScreenId.valueOf(ent.ID).equals(ScreensHelper.ScreenId.Live)) {
                myResult = ent.BannerUnit;
                break;
            }
        }

        return myResult;

    }

    /**
     * Returns null when params are missing.
     */
    public TopPromo getTopPromo(){
        return isParamsValid() ? appParams.topPromo : null;
    }

    /**
     * The shared null check behind most getters.
     */
    private boolean isParamsValid(){
        if (appParams == null) L.f("Params not valid !");
        return appParams != null;
    }

    public String getVideoSliderPromoCarouselImageUrl(){
        return isParamsValid() && Utils.isValidString(appParams.promoVideoCrouseLogoUrl) ? appParams.promoVideoCrouseLogoUrl:"";
    }

    public String getVideoSliderPromoCarouselContentUrl(){
        return isParamsValid() && Utils.isValidString(appParams.promoVideoCarouselContentUrl) ? appParams.promoVideoCarouselContentUrl:"";
    }

    public String getVodTopPromoImageUrl(){
        return isParamsValid() && Utils.isValidString(appParams.promoVideoVODTop) ? appParams.promoVideoVODTop:"";
    }

    public String getVodBottomPromoImageUrl(){
        return isParamsValid() && Utils.isValidString(appParams.promoVideoVODTopBottom) ? appParams.promoVideoVODTopBottom:"";
    }

    public String getVodPromoLinkUrl(){
        return isParamsValid() && Utils.isValidString(appParams.promoVideoVODLink) ? appParams.promoVideoVODLink:"";
    }

    /**
     * A boolean field like showLiveBox, so it has no string check; false when params are missing.
     */
    public boolean getSplashSponserTotoWinner(){
        return isParamsValid() ? appParams.splashSponserTotoWinner: DEFAULT_SHOW_TOTO_WINNER_LOGO;
    }

    public String getMoreVideosCategories() {
        return isParamsValid() && Utils.isValidString(appParams.moreVideosCategories) ? appParams.moreVideosCategories : "";
    }

    public String getMoreVideosAmount() {
        return isParamsValid() && Utils.isValidString(appParams.moreVideosAmount) ? appParams.moreVideosAmount : "";
    }

    /**
     * Same "%@" to "%s" rewrite as getArticleUrlFormat.
     */
    public String getVideoCounterURLFormat() {
        return isParamsValid() && Utils.isValidString(appParams.videoCounterURLFormat) ? appParams.videoCounterURLFormat.replaceAll("%@", "%s") : "";
    }

    public String getMainVideoCounterURLFormat(){
        return isParamsValid() && Utils.isValidString(appParams.hpVideoCounterURLFormat) ? appParams.hpVideoCounterURLFormat.replaceAll("%@", "%s") : "";
    }



    public String getReadPushNotificationUrl() {
        return isParamsValid() && Utils.isValidString(appParams.readNotificationURL) ? appParams.readNotificationURL : "";
    }

    public String getRegisterPushDeviceUrl() {
        return isParamsValid() && Utils.isValidString(appParams.registerPushDeviceURL) ? appParams.registerPushDeviceURL : "";
    }

    public String getAddTeamSubscription() {
        return isParamsValid() && Utils.isValidString(appParams.addTeamSubscriptionURL) ? appParams.addTeamSubscriptionURL : "";
    }

    public String getRemoveTeamSubscription() {
        return isParamsValid() && Utils.isValidString(appParams.removeTeamSubscriptionURL) ? appParams.removeTeamSubscriptionURL : "";
    }

    /**
     * Defaults to false, unlike the cube and banner placements above.
     */
    public boolean showMainListVodDfp() {
        return isParamsValid() && Utils.isValidString(appParams.showBannerStoreUnderVOD) ?
                Boolean.parseBoolean(appParams.showBannerStoreUnderVOD) : false;
    }


    public String getCanonicalURL() {
        return isParamsValid() && Utils.isValidString(appParams.canonicalURL) ? appParams.canonicalURL : "";
    }
}
