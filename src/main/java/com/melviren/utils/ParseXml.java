/*
 * Turns parsed XML documents from the web service into the app's list models. getMainList walks
 * one front-page document in a fixed order: scheduled matches, live games, subject sections of
 * articles, then glitches. It builds one mixed list of Match, live-game, ArticleSubject, Article,
 * MoreInSubject and Glitch objects, and afterwards moves highlighted articles to the front.
 * getArticles flattens the Article elements under every Articles node through
 * getArticleFromElement. Both parsers read child values through WebServiceUtils.getElementValue
 * and pass each article URL through SendData.injectPushParamsIfNeeded, but only the front-page
 * path reads slider images.
 */
package com.melviren.utils;

import android.util.Log;

import com.melviren.data.entities.ArticleSubject;
import com.melviren.data.entities.FirstPage;
import com.melviren.data.entities.Glitch;
import com.melviren.data.entities.Match;
import com.melviren.data.entities.MiniSitePromos;
import com.melviren.data.entities.MoreInSubject;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.network.webservice.WebServiceReader;
import com.melviren.network.webservice.WebServiceReaderScoreBoard;
import com.melviren.notifications.SendData;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@SuppressWarnings("unused")
public class ParseXml {
	/**
	 * Maximum number of slider image paths ("ImageSlide1".."ImageSlide10")
	 * read for an article
	 */
	private final static int MAX_MAIN_SLIDER_IMAGES_TO_RECEIVE = 10;
	private static final String TAG = "ParseXml";
	private static Object articleFromNode;

	/**
	 * Parses a Document to get the first page data
	 * 
	 * @param doc
	 * @return a FirstPage object or null if the doc is null or parsing
	 *         failed
	 */
	public static FirstPage getMainList(Document doc) {
		L.i(TAG, "getMainBySubjects called");

		// A null document yields null rather than an empty page, so callers must check for it; any
		// exception later in parsing also ends in null through the outer catch.
		if (doc == null) {
			return null;
		}
		// add for each part of the doc.
		FirstPage firstPage = new FirstPage();
		ArrayList<Object> items = new ArrayList<Object>();
		firstPage.setItems(items);
		try {
			firstPage.setMainArticleBGcolor(getMainArticleBackgroundColor(doc));
			ArrayList<Article> highlightedArticles = new ArrayList<Article>();
			ArrayList<Glitch> glitches = new ArrayList<Glitch>();
			// add matches
			L.i(TAG, "getMainBySubjects - add Matches ");
			// Scheduled games come from broadcastgame elements; Match elements are read only when
			// the document has no broadcastgame at all, so the two kinds are never mixed.
			NodeList allMatches = doc.getElementsByTagName("broadcastgame");

			if (allMatches.getLength() == 0) {
				allMatches = doc.getElementsByTagName("Match");
			}
			// One budget of three is shared by scheduled and live games: scheduled ones spend it
			// first and live games get what is left. With two broadcastgame elements only one
			// livegame is taken; with three or more, none is.
			int limitMatches = 3;
			for (int i = 0; i < allMatches.getLength(); i++) {
				if (limitMatches > 0) {
					Element e = WebServiceUtils.nodeToElement(allMatches
							.item(i));

					Match match = WebServiceReader.createMatchFromElement(e);
					if (match != null) {
						// Inserting at index 0 reverses document order, so matches A, B, C end up
						// as C, B, A at the head of the list.
						items.add(0, match);
					}

					// The budget drops even when the element yields no Match, so a skipped element
					// still uses one of the three slots.
					limitMatches--;
				}
			}
			// Add Live Games
			L.i(TAG, "getMainBySubjects - Add Live Games");
			// A failure here only logs; the scheduled matches already added stay, and parsing
			// continues with the articles.
			try {
				NodeList allLiveMatches = doc
						.getElementsByTagName("livegame");
				for (int i = 0; i < allLiveMatches.getLength(); i++) {
					if (limitMatches > 0) {
						// Live games are appended, so they follow the reversed scheduled matches.
						items.add(WebServiceReaderScoreBoard
								.getGameFromXMLNode(allLiveMatches.item(i)));
						limitMatches--;

					}
				}
			} catch (Exception e) {
				L.e("NodeList allMatches = xmlDoc.getElementsByTagName(broadcastgame)");
				e.printStackTrace();
			}

						// add articles
                        L.i(TAG, "getMainBySubjects - Add ArticlesBySubject");
                        NodeList allArticlesBySubject = doc.getElementsByTagName("ArticlesBySubject");
                        // Each ArticlesBySubject element becomes a section: an optional subject
                        // header, its non-highlighted articles, then an optional more-articles
                        // link.
                        for (int i = 0; i < allArticlesBySubject.getLength(); i++) {
                            Element articlesBySubject = WebServiceUtils.nodeToElement(allArticlesBySubject.item(i));
                            String subjectName = null;
                            // If reading the subject fails, subjectName stays null; the header and
                            // the more-articles link are then left out, but the section's articles
                            // are still added.
                            try {
                                subjectName = WebServiceUtils.getElementValue(articlesBySubject, "Subject");
                                if (subjectName != null && subjectName.length() > 0) {
                                    items.add(new ArticleSubject(subjectName));
                                }
                             } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NodeList articleNodeList = articlesBySubject.getElementsByTagName("Article");
                            // if the node is upper case, use the lower case word
                            if (articleNodeList.getLength() == 0) {
                                articleNodeList = articlesBySubject.getElementsByTagName("article");
                            }
                            for (int j = 0; j < articleNodeList.getLength(); j++) {
                                Element e = WebServiceUtils.nodeToElement(articleNodeList.item(j));
                                String id = WebServiceUtils.getElementValue(e, "ID");
                                String title = WebServiceUtils.getElementValue(e, "Title");
                                String titleExternal = WebServiceUtils.getElementValue(e, "TitleExternal");
                                String scTitle = WebServiceUtils.getElementValue(e, "sc_Title");
                                String imageurl = WebServiceUtils.getElementValue(e, "ImageUrl");
                                String imageurl_430x220 = WebServiceUtils.getElementValue(e, "imageurl_430x220");
                                String IsHighlighted = WebServiceUtils.getElementValue(e, "IsHighlighted");
                                String HasVideo = WebServiceUtils.getElementValue(e, "HasVideo");
                                String Author = WebServiceUtils.getElementValue(e, "Author");
                                String NumberOfComments = WebServiceUtils.getElementValue(e, "NumberOfComments");
                                String publishDate = WebServiceUtils.getElementValue(e, "articledatestr");
                                String categories = WebServiceUtils.getElementValue(e, "categories");
                                // Only this front-page path collects slider images;
                                // getArticleFromElement passes null in their place.
                                ArrayList<String> sliderImageUrlArray = getSliderImageUrlArray(e);
                                boolean isAudioArticle = Utils.ConvertStringToBoolean(WebServiceUtils.getElementValue(e, "isliveradio"));
                                boolean isPromo = Utils.ConvertStringToBoolean(WebServiceUtils.getElementValue(e, "IsPromo"));
                                // Highlighted items show the 430x220 image in the main image slot
                                // and fall back to ImageUrl when it is missing or empty; the
                                // separate imageurl_430x220 argument keeps its own value either
                                // way.
                                if (IsHighlighted != null && IsHighlighted.equals("true")) { // item is highlighted
                                    // use the bigger image. check if the image exists is it's not the same image
                                    imageurl  = WebServiceUtils.getElementValue(e, "imageurl_430x220");
                                    if (imageurl == null || imageurl.length() <= 0) {
                                        // no image found, use regular imageurl
                                        L.e(TAG, "main article does not have imageurl_430x220 image");
                                        imageurl = WebServiceUtils.getElementValue(e, "ImageUrl");
                                    }
                                }
                                String categories_names = WebServiceUtils.getElementValue(e, "categories");
                                String leagues = WebServiceUtils.getElementValue(e, "leagues");
                                String teams = WebServiceUtils.getElementValue(e, "teams");
                                String articleUrl = WebServiceUtils.getElementValue(e,"ArticleURL");
                                articleUrl = SendData.injectPushParamsIfNeeded(articleUrl);
                                NodeList promoElementList = e.getElementsByTagName("Promo");
                                MiniSitePromos sitePromos = null;
                                // Only the first Promo element below the article is used; any
                                // later ones are ignored.
                                if (promoElementList != null && promoElementList.getLength() > 0) {
                                    Element promoElement = WebServiceUtils.nodeToElement(promoElementList.item(0));
                                    sitePromos = new MiniSitePromos(promoElement);
                                }
                                Article article = new Article(id, title, titleExternal, scTitle, imageurl,
                                        imageurl_430x220, sliderImageUrlArray, IsHighlighted, HasVideo, sitePromos, isPromo, articleUrl,
                                        categories, leagues, teams, Author, NumberOfComments,
                                        subjectName, isAudioArticle, publishDate, categories_names);
                                // Highlighted articles are held back and moved to the front after
                                // every section is parsed; the null-safe comparison treats a
                                // missing IsHighlighted as not highlighted.
                                if ("true".equals(IsHighlighted))
                                    highlightedArticles.add(article);
                                else
                                    items.add(article);
                            }

                            String linkToMoreArticle = null;
                            try {
                                linkToMoreArticle = WebServiceUtils.getElementValue(articlesBySubject, "LinkToMoreArticles");

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The link entry is added only when both the subject name and
                            // LinkToMoreArticles are non-empty, and it closes that subject's
                            // section.
                            if (Utils.isValidString(subjectName) && Utils.isValidString(linkToMoreArticle)) {
                                try {
                                    String more_url = WebServiceUtils.getElementValue(articlesBySubject, "LinkToMoreArticles");
                                    if (more_url != null && more_url.length() > 0)
                                        items.add(new MoreInSubject(subjectName, linkToMoreArticle));
                                 } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // add highlighted articles to first item of slider
                        for (Article arti : highlightedArticles) {
                                // Each insert goes to index 0, so highlighted articles lead the
                                // list in reverse order, ahead of the matches: highlighted H1, H2
                                // and matches C, B, A give a head of H2, H1, C, B, A.
                                items.add(0, arti);
                        }
			// Add Glitches
			L.i(TAG, "getMainBySubjects - Add Glitches");
			// An exception stops reading further glitches, but the ones already parsed are kept
			// and appended below.
			try {
				NodeList allGlitches = doc.getElementsByTagName("Glitch");
				for (int i = 0; i < allGlitches.getLength(); i++) {
					Element e = WebServiceUtils
							.nodeToElement(allGlitches.item(i));
					String GlitchName = WebServiceUtils.getElementValue(e,
							"Title");
					String GlitchImage = WebServiceUtils.getElementValue(e,
							"Image");
					String GlitchUrl = WebServiceUtils
							.getElementValue(e, "Url");
                    String id = "0";
                    // Takes the text between the first "id=" and the first "&app". For
                    // "...?id=123&app=x" the id is "123", and it stays "0" when either marker is
                    // absent or when "&app" comes before "id=".
                    if (GlitchUrl.contains("id=") && GlitchUrl.indexOf("&app") >= GlitchUrl.indexOf("id=") + 3) {
							 id = GlitchUrl.substring(GlitchUrl.indexOf("id=") + 3, GlitchUrl.indexOf("&app"));
					 }
					// Glitches are collected separately and appended only after the loop, so they
					// come after every other item.
					Glitch curGlitch = new Glitch(id, GlitchName, GlitchImage, GlitchUrl);
					glitches.add(curGlitch);

				}
			} catch (Exception e) {
				e.printStackTrace();
				L.e("error parse glitches " + e.getMessage() );
			}
			for (Glitch gt : glitches) {
				// Adding at items.size() is a plain append, so glitches keep their document order.
				items.add(items.size(), gt);
			}
			Log.v(TAG, "getMainBySubjects() Done (items count:"
					+ items.size() + ")");

			return firstPage;
		} catch (Exception e) {
			Log.e(TAG, "Error", e);
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the first MainArticleBackgroundColor inside the first FirstPageData element and strips
	 * every '#', so '#1A2B3C' becomes '1A2B3C'. If the lookup throws, the initial empty string is
	 * returned.
	 */
	private static String getMainArticleBackgroundColor(Document doc) {
		String color = "";
		try {
			Element FirstPageDataElement = WebServiceUtils
					.nodeToElement(doc.getElementsByTagName("FirstPageData")
							.item(0));
			NodeList bgcolorNodes = FirstPageDataElement
					.getElementsByTagName("MainArticleBackgroundColor");
			color = WebServiceUtils.getElementValue(bgcolorNodes.item(0));
		} catch (Exception e) {
			Log.d("SOAPConnected", "Error", e);
			e.printStackTrace();
		}
		// remove # from the color code
		color = color.replace("#", "");
		return color;
	}

	/**
	 * Unlike getMainList, a null document gives an empty list rather than null. Articles from
	 * every Articles element are merged into one list, and highlighted ones are inserted at index
	 * 0, so they lead in reverse order of appearance.
	 */
	public static ArrayList<Object> getArticles(Document doc) {
		ArrayList<Object> articles = new ArrayList<Object>();
		if (doc == null) {
			return articles;
		}
		// add articles
		NodeList allArticlesBySubject = doc.getElementsByTagName("Articles");
		for (int i = 0; i < allArticlesBySubject.getLength(); i++) {
			Element articles2Subject = WebServiceUtils
					.nodeToElement(allArticlesBySubject.item(i));
			NodeList articleNodeList = articles2Subject
					.getElementsByTagName("Article");
			// if the node is upper case, use the lower case word
			if (articleNodeList.getLength() == 0) {
				articleNodeList = articles2Subject
						.getElementsByTagName("article");
			}
			for (int j = 0; j < articleNodeList.getLength(); j++) {
				Element articleElement = WebServiceUtils
						.nodeToElement(articleNodeList.item(j));
				Article article = getArticleFromElement(articleElement);
				if (article.isHighlighted()) {
					articles.add(0, article);
				} else {
					articles.add(article);
				}
			}
		}
		return articles;
	}

	/**
	 * Builds an Article with the same image and promo rules as the front-page loop, except that
	 * slider images and subject name are passed as null and the audio flag as false.
	 */
	private static Article getArticleFromElement(Element e) {
		String id = WebServiceUtils.getElementValue(e, "ID");
		String title = WebServiceUtils.getElementValue(e, "Title");
		String titleExternal = WebServiceUtils.getElementValue(e,
				"TitleExternal");
		String scTitle = WebServiceUtils.getElementValue(e,
				"sc_Title");
		String imageurl = WebServiceUtils.getElementValue(e,
				"ImageUrl");
		String imageurl_430x220 = WebServiceUtils.getElementValue(e,
				"imageurl_430x220");
		String IsHighlighted = WebServiceUtils.getElementValue(e,
				"IsHighlighted");
		String HasVideo = WebServiceUtils.getElementValue(e, "HasVideo");
		String Author = WebServiceUtils.getElementValue(e, "Author");
		String NumberOfComments = WebServiceUtils.getElementValue(e,
				"NumberOfComments");
		String publishDate = WebServiceUtils.getElementValue(e, "articledatestr");
		String categories = WebServiceUtils.getElementValue(e,
				"categories");
		boolean isAudioArticle = Utils.ConvertStringToBoolean(WebServiceUtils.getElementValue(e, "isliveradio"));
		boolean isPromo = Utils.ConvertStringToBoolean(WebServiceUtils.getElementValue(e, "IsPromo"));
		if (IsHighlighted != null && IsHighlighted.equals("true")) { // item is
																		// highlighted
			// use the bigger image. check if the image exists is it's not the
			// same image
			imageurl = WebServiceUtils.getElementValue(e,
					"imageurl_430x220");
			if (imageurl == null || imageurl.length() <= 0) {
				// no image found, use regular imageurl
				L.e(TAG, "main article does not have imageurl_430x220 image");
				imageurl = WebServiceUtils.getElementValue(e,
						"ImageUrl");
			}
		}
		String categories_names = WebServiceUtils.getElementValue(e,
				"categories");
		String leagues = WebServiceUtils.getElementValue(e, "leagues");
		String teams = WebServiceUtils.getElementValue(e, "teams");
		String articleUrl = WebServiceUtils.getElementValue(e,
				"ArticleURL");
		articleUrl = SendData.injectPushParamsIfNeeded(articleUrl);
		NodeList promoElementList = e.getElementsByTagName("Promo");
		MiniSitePromos sitePromos = null;
		if (promoElementList != null && promoElementList.getLength() > 0) {
			Element promoElement = WebServiceUtils.nodeToElement(promoElementList.item(0));
            sitePromos = new MiniSitePromos(promoElement);
		}
		return new Article(id, title, titleExternal, scTitle, imageurl,
				imageurl_430x220, null, IsHighlighted, HasVideo, sitePromos, isPromo, articleUrl, categories,
				leagues, teams, Author, NumberOfComments, null, false, publishDate, categories_names);
	}

	/**
	 * Collects ImageSlide1 through ImageSlide10 in order and stops at the first missing or empty
	 * one: with ImageSlide1 and 2 set, 3 empty and 4 set, the result holds two paths.
	 */
	private static ArrayList<String> getSliderImageUrlArray(Element e) {
		ArrayList<String> sliderImageUrlArray = new ArrayList<String>();
		for(int i=1; i<=MAX_MAIN_SLIDER_IMAGES_TO_RECEIVE; i++) {
			String imageSlideElementValue = WebServiceUtils.getElementValue(e,"ImageSlide" + i);
			if(imageSlideElementValue != null && imageSlideElementValue.length() > 0) {
				sliderImageUrlArray.add(imageSlideElementValue);
			} else {
				// if we reach the first non existing image, we probably wont find any more. break out
				break;
			}
		}
		return sliderImageUrlArray;
	}
}
