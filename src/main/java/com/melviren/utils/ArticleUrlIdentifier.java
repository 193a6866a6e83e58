/*
 * Checks in the background whether a URL is an article page. It downloads and parses the HTML with
 * Jsoup and reads the meta tags for the site's id and type and for og:title. The listener is
 * called only when the type is "article" and an id was found.
 */
package com.melviren.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleUrlIdentifier {

    private static final String META = "meta";
    private static final String PROPERTY = "property";
    private static final String CONTENT = "content";
    private static final String ONE_ID = "one:id";
    private static final String ONE_TYPE = "one:type";
    private static final String ARTICLE = "article";
    private static final String TAG = "ArticleUrlIdentifier";
    private static final String TITLE = "og:title";

    /**
     * An invalid URL returns at once and starts no thread. Otherwise the listener is called on the
     * background thread, not the UI thread, so the caller must switch threads itself to touch
     * views.
     */
    public static void checkIfUrlIsArticle(final String urlToCheck, final ArticleVerifierListener articleVerifierListener) {
        if (Utils.isValidString(urlToCheck)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean isArticle = false;
                        String id = null;
                        String title = null;
                        Document doc = Jsoup.connect(urlToCheck).get();
                        Elements metaOgTitle = doc.select(META);
                        // Meta tags are read in document order, and a later tag with the same
                        // property replaces an earlier value. Because of that the type decision
                        // follows the last one:type tag: a final "video" gives false even after an
                        // earlier "article".
                        for (Element metaData : metaOgTitle) {
                            if (metaData.attr(PROPERTY).equals(ONE_ID))
                                id = metaData.attr(CONTENT);
                            if (metaData.attr(PROPERTY).equals(TITLE))
                                title = metaData.attr(CONTENT);
                            if (metaData.attr(PROPERTY).equals(ONE_TYPE))
                                isArticle = metaData.attr(CONTENT).equals(ARTICLE);
                        }
                        // The title may still be null when the page has no og:title.
                        if (isArticle && id != null) {
                            articleVerifierListener.onArticleConfirmed(id, title);
                        }
                    } catch (Exception e) {
                        L.sendLogToCrashlyticts(TAG, e.getMessage());
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    public interface ArticleVerifierListener {
        void onArticleConfirmed(String articleId, String title);
    }
}
