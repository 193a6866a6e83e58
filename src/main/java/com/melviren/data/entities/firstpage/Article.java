/*
 * Models one front-page article that can come from three sources: Simple XML filling the annotated
 * fields, the many-argument constructor, or a push notification. Comma-separated id strings are
 * tokenized into integer lists for categories, leagues, teams and players, and getUrlForPush fills
 * URL placeholders from the first entry of each list. Share URLs come from an explicit override or
 * from the article URL, and display titles fall back between title and external title. The class
 * is Serializable, so objects held in its non-transient fields must be serializable too.
 */
package com.melviren.data.entities.firstpage;

import com.melviren.constants.Constants;
import com.melviren.data.entities.ArticleMetaData;
import com.melviren.data.entities.MiniSitePromos;
import com.melviren.data.entities.NotificationData;
import com.melviren.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Article implements Serializable {

	/**
	 * Changing this value makes previously serialized Article instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4328953003352505091L;

	/**
	 * Tokens that getUrlForPush searches for and replaces inside a URL template.
	 */
	public static final String PLACEHOLDER_CATEGORY_ID = "___CATEGORYID___";
	public static final String PLACEHOLDER_LEAGUE_ID = "___LEAGUEID___";
	public static final String PLACEHOLDER_TEAM_ID = "___TEAMID___";
	public static final String PLACEHOLDER_PLAYER_ID = "___PLAYERID___";
	public static final String PLACEHOLDER_ARTICLE_ID = "___ARTICLEID___";
	public static final String PLACEHOLDER_DEVICE_ID = "___DEVICEID___";
	public static final String PLACEHOLDER_PLATFORM = "___PLATFORM___";
	/**
	 * Filled only through the constructors that take id strings, or through setCategoriesId. XML
	 * deserialization sets the raw categories and leagues strings but does not add to these lists.
	 */
	public final List<Integer> mCategoriesId = new ArrayList<Integer>();
	public final List<Integer> mLeaguesId = new ArrayList<Integer>();

	/**
	 * Elements without required = false must appear in the XML or the article fails to
	 * deserialize. These are id, title, sc_title, ishighlighted, hasvideo, ispromo, itempromoinfo,
	 * articleurl, isliveradio, radiostartdelta and NumberOfComments.
	 */
	@Element(name = "id")
	private String id;
	@Element(name = "title")
	private String title;
	@Element(name = "sc_title")
	private String scTitle;	
	@Element(name = "TitleExternal", required = false)
	private String titleExternal;
	@Element(name = "imageurl", required = false)
	private String imageurl;
	@Element(name = "imageurl_430x220", required = false)
	private String imageurl430x220;	
	/**
	 * On the XML path Simple converts the element text to a boolean; the constructors go through
	 * setIsHighlight instead.
	 */
	@Element(name = "ishighlighted")
	private boolean ishighlighted;
	@Element(name = "hasvideo")
	private String hasvideo;
	@Element(name = "outerurl", required = false)
	private String outerurl;
	@Element(name = "ispromo")
	private boolean ispromo;
	@Element(name = "itempromoinfo")
	private Itempromoinfo itempromoinfo;
	@Element(name = "articleurl")
	private String articleurl;
	@Element(name = "articledatestr", required = false)
	private String articledatestr;
	@Element(name = "isliveradio")
	private String isliveradio;
	@Element(name = "radiostartdelta")
	private String radiostartdelta;
	@Element(name = "categories", required = false)
	private String categories;
	@Element(name = "leagues", required = false)
	private String leagues;
	@Element(name = "teams", required = false)
	private String teams;
	/**
	 * Not mapped from XML. mTeamsId is filled by both constructors that take id strings;
	 * mPlayersId is filled only by the notification constructor.
	 */
	private final List<Integer> mTeamsId = new ArrayList<Integer>();
	private final List<Integer> mPlayersId = new ArrayList<Integer>();	
	@Element(name = "radioimageurl", required = false)
	private String radioimageurl;
	@Element(name = "radiourl", required = false)
	private String radiourl;		
	@Element(name = "Promo", required = false)
	private Promo promo;		
	@Element(name = "Author", required = false)
	private String author;
	@Element(name = "NumberOfComments")
	private String numberOfComments;	

	/**
	 * Empty means no override; a non-empty value takes precedence over articleurl in
	 * getArticleUrlForShare.
	 */
	private String mUrlForShare = "";
	
	
	private String playerId = "";
	// indicates that this article object was created from a push notification
	private boolean fromPush = false;
	// indicates that the article instance is currently activated
	private boolean transitionActivated = false;
	/**
	 * Only the many-argument constructor sets subject; every other path leaves it null.
	 */
	private String subject = null;
	private ArticleMetaData metaData;
	/**
	 * Starts as an empty list, but the many-argument constructor replaces it with the caller's
	 * list reference, which may be null.
	 */
	private ArrayList<String> sliderImageUrlArray = new ArrayList<String>();

	public Article() {
	}

	public Article(final String id) {
		setId(id);
	}

	/**
	 * Copies the given values straight into the fields. A Promo is built from miniSitePromo only
	 * when isPromo is true, and isliveradio becomes "true" or "false". The teams, categories and
	 * leagues id strings are tokenized into their lists, while the categories argument is stored
	 * as a raw string apart from categoriesId. Fields with no parameter, such as itempromoinfo,
	 * outerurl, leagues and teams, stay null.
	 */
	public Article(final String articleId, final String title, final String titleExternal, 
			final String scTitle, final String imageurl,final String imageurl430x220, final ArrayList<String> sliderImageUrlArray,
			final String ishighlighted, final String hasvideo,
			final MiniSitePromos miniSitePromo, final boolean isPromo, final String articleURL,
			final String categoriesId, final String leaguesId, final String teamsId, final String author, final String numberOfComments, 
			final String subject, final boolean isLiveRadio, final String articledatestr, 
			final String categories) {
		id = articleId;
		this.title = title;
		this.titleExternal = titleExternal;
		this.scTitle = scTitle;
		this.imageurl = imageurl;
		this.imageurl430x220 = imageurl430x220;
		this.sliderImageUrlArray = sliderImageUrlArray;
		this.articledatestr = articledatestr;
		this.categories = categories;
		setIsHighlight(ishighlighted);
		this.hasvideo = hasvideo;
		this.ispromo = isPromo;
		if (isPromo) {
			this.promo = new Promo (miniSitePromo);
		}
		this.articleurl = articleURL;
		this.author = author;
		this.numberOfComments = numberOfComments;
		this.subject = subject;
		this.isliveradio = String.valueOf(isLiveRadio);
		
		setArrayWithStringTokenizer (mTeamsId, teamsId);
		setArrayWithStringTokenizer (mCategoriesId, categoriesId);
		setArrayWithStringTokenizer (mLeaguesId, leaguesId);
		
	}
	
	/**
	 * Returns 0 whenever parsing fails: "12" gives 12, while "abc" or null make parseInt throw
	 * NumberFormatException and give 0.
	 */
	private int parseCommentsValueToInt (String numberOfCommentsStr){
		int numOfComments = 0;
		try {
			numOfComments = Integer.parseInt(numberOfCommentsStr);
		} catch (NumberFormatException ex){
		}
		return numOfComments;
	}

	/**
	 * Builds a minimal article from a push notification and sets fromPush to true. Only the id and
	 * the four id lists are set; titles and URLs stay null.
	 */
	public Article(final NotificationData notificationData) {
		setId(notificationData.articleIDNotification);
		setArrayWithStringTokenizer(mLeaguesId, notificationData.leagueTransitionNotification);
		setArrayWithStringTokenizer(mCategoriesId, notificationData.categoryTransition);
		setArrayWithStringTokenizer(mPlayersId, notificationData.playerId);
		setArrayWithStringTokenizer(mTeamsId, notificationData.mTeamsId);
		setFromPush(true);
	}

	public enum ArticleType {
		Default(0), Glitch(1);

		private final int value;

		private ArticleType(int value) {
			this.value = value;
		}
	}

	public boolean isTransitionActivated() {
		return transitionActivated;
	}

	public void setTransitionActivated(boolean transitionActivated) {
		this.transitionActivated = transitionActivated;
	}

	/**
	 * Appends rather than replaces, so calling it twice on the same list duplicates entries; a
	 * null string leaves the list untouched. StringTokenizer skips empty segments and each token
	 * is trimmed, so "12,,7" and "12, 7" both add 12 and then 7. Tokens that Utils.stringIsNumeric
	 * rejects are dropped.
	 */
	private void setArrayWithStringTokenizer(final List<Integer> list, final String stringWithTokens) {
		if (stringWithTokens != null) {
			final StringTokenizer st = new StringTokenizer(stringWithTokens, ",");
			while (st.hasMoreElements()) {
				String elem = st.nextElement().toString().trim();
				if(Utils.stringIsNumeric(elem)) {
					list.add(Integer.parseInt(elem));
				}
			}
		}
	}

	/**
	 * Cuts articleurl just before its first "&", so "a.html?x=1&y=2" gives "a.html?x=1". When
	 * articleurl is null or has no "&", it builds a fixed-host URL from the article id instead.
	 */
	public String getGlitchUrlForShare() {
		if (articleurl != null && articleurl.contains("&"))
			return articleurl.substring(0, articleurl.indexOf("&"));
		else
			return "http://www.sports-portal.example/L" + getId() + ".html";
	}

	/**
	 * Tries three sources in order: a non-empty mUrlForShare; then articleurl cut before its first
	 * "?", so "p/a.html?s=1" gives "p/a.html"; then articleurl unchanged, which may be null.
	 */
	public String getArticleUrlForShare() {
		if (mUrlForShare != null && mUrlForShare.length() > 0){
			return mUrlForShare;
		}else if(articleurl != null && articleurl.contains("?")){
			return articleurl.substring(0, articleurl.indexOf("?"));
		}
		return articleurl;
	}
	
	/**
	 * True when at least one league id equals 1065. The loop keeps scanning after a match, and an
	 * empty list gives false.
	 */
	public boolean isArticleAssociatedWithGammingSponser(){
		boolean result = false;
		if(mLeaguesId.size() > 0){
			for(int i = 0; i < mLeaguesId.size(); i++){
				//check if league id is 1065
				if(mLeaguesId.get(i) == 1065){
					result = true;
				}
			}
		}
		return result;
	}
	
	public boolean isFromPush() {
		return fromPush;
	}

	public void setFromPush(boolean fromPush) {
		this.fromPush = fromPush;
	}

	public String getUrlForShare() {
		return mUrlForShare;
	}

	public void setUrlForShare(String urlForShare) {
		mUrlForShare = urlForShare;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getScTitle() {
		return scTitle;
	}

	public String getTitleExternal() {
		return titleExternal;
	}
	
	public String getAuthor() {
		return author;
	}

	public String getNumberOfComments() {
		return numberOfComments;
	}

	public String getImageUrl() {
		
		return imageurl;
	}

	public String getImageurl430x220() {
		return imageurl430x220;
	}
	
	public boolean isHighlighted() {
		return ishighlighted;
	}

	public String getHasvideo() {
		return hasvideo;
	}

	public String getOuterurl() {
		return outerurl;
	}

	public String getArticleUrl() {
		return articleurl;
	}

	public boolean isPromo() {
		return ispromo;
	}

	public String getArticledatestr() {
		return articledatestr;
	}

	public String getIsLiveRadio() {
		return isliveradio;
	}

	public String getRadiostartdelta() {
		return radiostartdelta;
	}

	public String getCategories() {
		return categories;
	}

	public String getLeagues() {
		return leagues;
	}

	public String getTeams() {
		return teams;
	}
	
	public String getRadioimageurl() {
		return radioimageurl;
	}
	
	public String getRadiourl() {
		return radiourl;
	}

	public Promo getPromo() {
		return promo;
	}
	
	/*
	 * @return: the title for the article type (title if highlighted, external
	 * title otherwise); if it is not valid - falls back to any valid title
	 */
	public String getTitleAccordingToType() {

		// Validity is judged by Utils.isValidString. When the title chosen by type fails,
		// getSomeTitle tries the title and then the external title, so a highlighted article with
		// an invalid title can still show its external title.
		String someTitle = null;
		if (ishighlighted) {
			someTitle = getTitle();
		} else {
		
			someTitle = getTitleExternal();
		}
		if (!Utils.isValidString(someTitle)) {
			someTitle = getSomeTitle();
		}

		return someTitle;

	}

	/**
	 * Returns the first of title and external title that passes Utils.isValidString, or an empty
	 * string when neither passes.
	 */
	private String getSomeTitle() {
		String someTitle = getTitle();
		if (!Utils.isValidString(someTitle)) {
			someTitle = getTitleExternal();
		}
		if (!Utils.isValidString(someTitle)) {
			someTitle = "";
		}
		return someTitle;

	}

	/**
	 * Unlike setArrayWithStringTokenizer, this parses every trimmed token with no numeric check,
	 * so a token such as "abc" throws NumberFormatException. It also appends to mCategoriesId
	 * rather than replacing its contents.
	 */
	private void setCategoriesId(final String categoriesId) {
		if (categoriesId != null) {
			final StringTokenizer st = new StringTokenizer(categoriesId, ",");
			while (st.hasMoreElements()) {
				mCategoriesId.add(Integer.parseInt(st.nextElement().toString()
						.trim()));
			}
		}
	}

	/**
	 * Every occurrence of each list placeholder becomes the first entry of its list, or "0" when
	 * that list is empty. The article id placeholder takes getId, or "0" when the id is null or
	 * empty; the device id comes from Constants, and the platform placeholder becomes the literal
	 * 3. For example, with categories [5, 9] and id "42", "c=___CATEGORYID___&a=___ARTICLEID___"
	 * becomes "c=5&a=42". A null url throws NullPointerException at the first contains call.
	 */
	public String getUrlForPush(String url){
		
		if (url.contains(Article.PLACEHOLDER_CATEGORY_ID)) {
			if (mCategoriesId.size() > 0) {
				url = url.replace(Article.PLACEHOLDER_CATEGORY_ID, ""
						+ String.valueOf(mCategoriesId.get(0)));
			} else {
				url = url.replace(Article.PLACEHOLDER_CATEGORY_ID, "0");
			}
		}
		if (url.contains(Article.PLACEHOLDER_LEAGUE_ID)) {
			if (mLeaguesId.size() > 0) {
				url = url.replace(Article.PLACEHOLDER_LEAGUE_ID, ""
						+ String.valueOf(mLeaguesId.get(0)));
			} else {
				url = url.replace(Article.PLACEHOLDER_LEAGUE_ID, "0");
			}
		}
		if (url.contains(Article.PLACEHOLDER_TEAM_ID)) {
			if (mTeamsId.size() > 0) {
				url = url.replace(Article.PLACEHOLDER_TEAM_ID, ""
						+ String.valueOf(mTeamsId.get(0)));
			} else {
				url = url.replace(Article.PLACEHOLDER_TEAM_ID, "0");
			}
		}
		if (url.contains(Article.PLACEHOLDER_PLAYER_ID)) {
			if (mPlayersId.size() > 0) {
				url = url.replace(Article.PLACEHOLDER_PLAYER_ID, ""
						+ String.valueOf(mPlayersId.get(0)));
			} else {
				url = url.replace(Article.PLACEHOLDER_PLAYER_ID, "0");
			}
		}
		if (url.contains(Article.PLACEHOLDER_ARTICLE_ID)) {
			if (getId() != null && getId().length() > 0) {
				url = url.replace(Article.PLACEHOLDER_ARTICLE_ID, getId());
			} else {
				url = url.replace(Article.PLACEHOLDER_ARTICLE_ID, "0");
			}
		}
		if (url.contains(Article.PLACEHOLDER_DEVICE_ID)) {
			url = url.replace(Article.PLACEHOLDER_DEVICE_ID, Constants.getPushWooshDeviceID());
		}
		if (url.contains(Article.PLACEHOLDER_PLATFORM)) {
			url = url.replace(Article.PLACEHOLDER_PLATFORM, String.valueOf(3));
		}
		return url;
	}
	
	/**
	 * Also changes what getGlitchUrlForShare returns, and what getArticleUrlForShare returns when
	 * no mUrlForShare override is set.
	 */
	public void setArticleURL (String articleURL){
		articleurl = articleURL;
	}

	public ArticleMetaData getMetaData() {
		return metaData;
	}

	public void setMetaData(ArticleMetaData metaData) {
		this.metaData = metaData;
	}

	public ArrayList<String> getSliderImageUrlArray() {
		return sliderImageUrlArray;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Defaults to false and only converts strings that Utils.isValidString accepts, so null or an
	 * invalid string leaves the article unhighlighted.
	 */
	private void setIsHighlight(String ishighlightedStr) {
		this.ishighlighted = false;
		if (Utils.isValidString(ishighlightedStr)) {
			this.ishighlighted = Utils.ConvertStringToBoolean(ishighlightedStr);
		}
		
	}

}
