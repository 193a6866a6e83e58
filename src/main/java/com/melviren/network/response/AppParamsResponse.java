/*
 * Binds the AppParams XML document to public fields through the Simple XML framework, which fills
 * each annotated field from the child element named in its annotation. Every field is optional, so
 * a document may carry any subset of these elements and still parse. Missing String and object
 * fields stay null, and the two primitive boolean fields stay false. Nearly every value, including
 * flags, counts, intervals and dates, arrives as raw text, and turning it into a number, boolean
 * or date is left to whoever reads the field. The TabsOrder and TopPromo elements are parsed into
 * their own entity types.
 */
package com.melviren.network.response;

import com.melviren.data.entities.appparams.TabsOrder;
import com.melviren.data.entities.appparams.TopPromo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false the parser skips any element or attribute that no field maps; under strict
 * parsing an unmapped element would make the whole document fail.
 */
@Root(name = "AppParams", strict = false)
public class AppParamsResponse {

    /**
     * Matching is by the element name in each annotation, not by the Java field name. Renaming a
     * field leaves parsing unchanged, while editing a name string changes which element fills it.
     */
    @Element(name = "AddTeamSubscriptionURL", required = false)
    public String addTeamSubscriptionURL;

    @Element(name = "ArticleURLForPush", required = false)
    public String articleURLForPush;

    @Element(name = "ArticleURLFormat", required = false)
    public String articleURLFormat;

    /**
     * Kept as text like the other numeric settings here. A caller that parses it must handle null
     * when the element is absent and a NumberFormatException when the text is not a number.
     */
    @Element(name = "BannerRefreshRate", required = false)
    public String bannerRefreshRate;

    @Element(name = "CanonicalURL", required = false)
    public String canonicalURL;

    @Element(name = "ClearClickCountMinutes", required = false)
    public String clearClickCountMinutes;

    @Element(name = "DefaultPushBannerAdUnit", required = false)
    public String defaultPushBannerAdUnit;

    @Element(name = "DefaultPushTransitionAdUnit", required = false)
    public String defaultPushTransitionAdUnit;

    /**
     * The Enable flags are Strings, not booleans, so the parser accepts any text and normalises
     * nothing; callers decide which values count as enabled.
     */
    @Element(name = "Enable3rdParySdk", required = false)
    public String enable3rdParySdk;

    @Element(name = "EnableFloatingButton", required = false)
    public String enableFloatingButton;

    @Element(name = "EnableGryphonet", required = false)
    public String enableGryphonet;

    @Element(name = "EnableLiveBox", required = false)
    public String enableLiveBox;

    @Element(name = "EnableMinute", required = false)
    public String enableMinute;

    @Element(name = "EnableOutbrain", required = false)
    public String enableOutbrain;

    @Element(name = "EnablePixoneye", required = false)
    public String enablePixoneye;

    @Element(name = "EnablePromoCarousel", required = false)
    public String enablePromoCarousel;

    @Element(name = "EnableShift2MSDK", required = false)
    public String enableShift2MSDK;

    @Element(name = "EnableTensera", required = false)
    public String enableTensera;

    @Element(name = "FirstTransitionIndex", required = false)
    public String firstTransitionIndex;

    @Element(name = "HPVideoCounterURLFormat", required = false)
    public String hpVideoCounterURLFormat;

    @Element(name = "MiniSitePromos", required = false)
    public String miniSitePromos;

    @Element(name = "MinimumBannerInterval", required = false)
    public String minimumBannerInterval;

    @Element(name = "MinimumOverlayInterval", required = false)
    public String minimumOverlayInterval;

    @Element(name = "MinimumSplashInterval", required = false)
    public String minimumSplashInterval;

    /**
     * MinimumVersion and OptionalMinimumVersion are plain text, so any version comparison, and how
     * it treats a missing value, happens outside this class.
     */
    @Element(name = "MinimumVersion", required = false)
    public String minimumVersion;

    @Element(name = "MoreVideosAmount", required = false)
    public String moreVideosAmount;

    @Element(name = "MoreVideosCategories", required = false)
    public String moreVideosCategories;

    @Element(name = "OptionalMinimumVersion", required = false)
    public String optionalMinimumVersion;

    /**
     * The three preload ad units are separate numbered elements rather than a list, so a fourth
     * would need its own annotated field.
     */
    @Element(name = "PreloadTransitionAdUnit1",  required = false)
    public String preloadTransitionAdUnit1;

    @Element(name = "PreloadTransitionAdUnit2", required = false)
    public String preloadTransitionAdUnit2;

    @Element(name = "PreloadTransitionAdUnit3", required = false)
    public String preloadTransitionAdUnit3;

    /**
     * Filled from the PromoVideoCarouselLink element; the field's own name plays no part in which
     * element is read.
     */
    @Element(name = "PromoVideoCarouselLink", required = false)
    public String promoVideoCarouselContentUrl;

    @Element(name = "NewPromoVideoCarouselLogo", required = false)
    public String promoVideoCrouseLogoUrl;

    @Element(name = "PromoVideoVODLink", required = false)
    public String promoVideoVODLink;

    @Element(name = "NewPromoVideoVODTop", required = false)
    public String promoVideoVODTop;

    /**
     * Filled from PromoVideoVODBottom, the element named in the annotation.
     */
    @Element(name = "PromoVideoVODBottom", required = false)
    public String promoVideoVODTopBottom;

    @Element(name = "ReadNotificationURL", required = false)
    public String readNotificationURL;

    @Element(name = "RegisterPushDeviceURL", required = false)
    public String registerPushDeviceURL;

    @Element(name = "RemoveTeamSubscriptionURL", required = false)
    public String removeTeamSubscriptionURL;

    @Element(name = "ShareVideoURL", required = false)
    public String shareVideoURL;

    @Element(name = "ShowBannerStoreUnderVOD", required = false)
    public String showBannerStoreUnderVOD;

    @Element(name= "ShowDoubleStrip1",required = false)
    public String showDoubleStrip1;

    @Element(name= "ShowDoubleStrip2",required = false)
    public String showDoubleStrip2;

    @Element(name= "ShowDoubleStripDFP1",required = false)
    public String showDoubleStripDFP1;

    @Element(name= "ShowDoubleStripDFP2",required = false)
    public String showDoubleStripDFP2;

    @Element(name= "ShowDoubleStripWorldSoccer",required = false)
    public String showDoubleStripWorldSoccer;

    /**
     * Filled from ShowKubiaMatchPage. Likewise showLiveScoresBannerDfp and showMainListCubeDfp
     * below come from ShowBannerLiveScoresPage and ShowKubiaMainPage.
     */
    @Element(name = "ShowKubiaMatchPage", required = false)
    public String showGameCubeDfp;

    /**
     * Unlike most flags here this is a primitive boolean, so the framework converts the text
     * itself. An absent element leaves it false, which means absence and an explicit false cannot
     * be told apart.
     */
    @Element(name = "ShowLiveBox", required = false)
    public boolean showLiveBox;

    @Element(name = "ShowBannerLiveScoresPage", required = false)
    public String showLiveScoresBannerDfp;

    @Element(name = "ShowKubiaMainPage", required = false)
    public String showMainListCubeDfp;

    @Element(name = "ShowTopStrip", required = false)
    public String showTopStrip;

    /**
     * A primitive boolean like showLiveBox, so a missing element also reads as false.
     */
    @Element(name = "SplashSponserTotoWinner", required = false)
    public boolean splashSponserTotoWinner;

    @Element(name = "SplashTimer", required = false)
    public String splashTimer;

    /**
     * Top strips 1 to 10 each have an image URL, a link URL, and start and end date strings, bound
     * field by field. Strip 1's dates are declared further down, which has no effect because
     * elements are matched by name, not by position.
     */
    @Element(name = "TopStrip1URLImage", required = false)
    public String topStrip1URLImage;

    @Element(name = "TopStrip1URLLink", required = false)
    public String topStrip1URLLink;

    /**
     * Start and end dates are unparsed text, so their format, and any check that a strip is
     * currently active, belong to the code that reads them.
     */
    @Element(name = "TopStrip2DateEnd", required = false)
    public String topStrip2DateEnd;

    @Element(name = "TopStrip2DateStart", required = false)
    public String topStrip2DateStart;

    @Element(name = "TopStrip2URLImage", required = false)
    public String topStrip2URLImage;

    @Element(name = "TopStrip2URLLink", required = false)
    public String topStrip2URLLink;

    @Element(name = "TopStrip3DateEnd", required = false)
    public String topStrip3DateEnd;

    @Element(name = "TopStrip3DateStart", required = false)
    public String topStrip3DateStart;

    @Element(name = "TopStrip3URLImage", required = false)
    public String topStrip3URLImage;

    @Element(name = "TopStrip3URLLink", required = false)
    public String topStrip3URLLink;

    @Element(name = "TopStrip4DateEnd", required = false)
    public String topStrip4DateEnd;

    @Element(name = "TopStrip4DateStart", required = false)
    public String topStrip4DateStart;

    @Element(name = "TopStrip4URLImage", required = false)
    public String topStrip4URLImage;

    @Element(name = "TopStrip4URLLink", required = false)
    public String topStrip4URLLink;

    @Element(name = "TopStrip5DateEnd", required = false)
    public String topStrip5DateEnd;

    @Element(name = "TopStrip5DateStart", required = false)
    public String topStrip5DateStart;

    @Element(name = "TopStrip5URLImage", required = false)
    public String topStrip5URLImage;

    @Element(name = "TopStrip5URLLink", required = false)
    public String topStrip5URLLink;

    @Element(name = "TopStrip6DateEnd", required = false)
    public String topStrip6DateEnd;

    @Element(name = "TopStrip6DateStart", required = false)
    public String topStrip6DateStart;

    @Element(name = "TopStrip6URLImage", required = false)
    public String topStrip6URLImage;

    @Element(name = "TopStrip6URLLink", required = false)
    public String topStrip6URLLink;

    @Element(name = "TopStrip7DateEnd", required = false)
    public String topStrip7DateEnd;

    @Element(name = "TopStrip7DateStart", required = false)
    public String topStrip7DateStart;

    @Element(name = "TopStrip7URLImage", required = false)
    public String topStrip7URLImage;

    @Element(name = "TopStrip7URLLink", required = false)
    public String topStrip7URLLink;

    @Element(name = "TopStrip8DateEnd", required = false)
    public String topStrip8DateEnd;

    @Element(name = "TopStrip8DateStart", required = false)
    public String topStrip8DateStart;

    @Element(name = "TopStrip8URLImage", required = false)
    public String topStrip8URLImage;

    @Element(name = "TopStrip8URLLink", required = false)
    public String topStrip8URLLink;

    @Element(name = "TopStrip9DateEnd", required = false)
    public String topStrip9DateEnd;

    @Element(name = "TopStrip9DateStart", required = false)
    public String topStrip9DateStart;

    @Element(name = "TopStrip9URLImage", required = false)
    public String topStrip9URLImage;

    @Element(name = "TopStrip9URLLink", required = false)
    public String topStrip9URLLink;

    @Element(name = "TopStrip10DateEnd", required = false)
    public String topStrip10DateEnd;

    @Element(name = "TopStrip10DateStart", required = false)
    public String topStrip10DateStart;

    @Element(name = "TopStrip10URLImage", required = false)
    public String topStrip10URLImage;

    @Element(name = "TopStrip10URLLink", required = false)
    public String topStrip10URLLink;

    /**
     * Together with topStrip1URLImage and topStrip1URLLink above, these complete the four fields
     * for strip 1.
     */
    @Element(name = "TopStrip1DateEnd", required = false)
    public String topStrip1DateEnd;

    @Element(name = "TopStrip1DateStart", required = false)
    public String topStrip1DateStart;

    /**
     * TopStripClickCounter and ClearClickCountMinutes are both text; any counting or reset timing
     * built on them lives outside this class.
     */
    @Element(name = "TopStripClickCounter", required = false)
    public String topStripClickCounter;

    /**
     * The transition interval, serve and timer settings are strings, so their units and numeric
     * checks are up to the consumer.
     */
    @Element(name = "TransitionIntervalDelta", required = false)
    public String transitionIntervalDelta;

    @Element(name = "TransitionIntervalMax", required = false)
    public String transitionIntervalMax;

    @Element(name = "TransitionServe", required = false)
    public String transitionServe;

    @Element(name = "TransitionTimer", required = false)
    public String transitionTimer;

    @Element(name = "UpdateLiveScores", required = false)
    public String updateLiveScores;

    @Element(name = "VideoCounterEndURL", required = false)
    public String videoCounterEndURL;

    @Element(name = "VideoCounterStartURL", required = false)
    public String videoCounterStartURL;

    @Element(name = "VideoCounterURLFormat", required = false)
    public String videoCounterURLFormat;

    @Element(name = "WidditLockScreen", required = false)
    public String widditLockScreen;

    /**
     * TabsOrder and TopPromo are parsed as nested objects using the annotations on those entity
     * classes. A missing element leaves the field null, so check it before reading into it.
     */
    @Element(name = "TabsOrder", required = false)
    public TabsOrder tabsOrder;

    @Element(name = "TopPromo", required = false)
    public TopPromo topPromo;
}
