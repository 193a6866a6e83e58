/*
 * Represents one news article parsed from a JSON object: ids, title, image and link URLs,
 * description, publisher, category, photographer, a publication date and a rank. parseNewsItem
 * reads required and optional keys and hands them to the full constructor. That constructor
 * converts the date string to a Date and converts the rank string to an int only for one publisher
 * setting. A copy constructor duplicates another item field by field. getCategory changes what it
 * returns based on GlobalConstants.PUBLISHER_ID.
 */
package com.valnotro.base.Objects;

import com.valnotro.base.Control.GlobalConstants;
import com.valnotro.base.Utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem  {
    /**
     * Defaults are empty strings, so fields not set by a constructor read as "" rather than null.
     */
    private String newsId="",newsTitle="", newsImagePath="", newsLink = "", newsDescription="",
            newsPublisherID="", newsPublisherName = "", newsCategory= "", photographer="";
    private Date publicationDate = null;
    /**
     * The full constructor leaves this at -1 whenever PUBLISHER_ID is not "99"; 0 means a rank
     * string was present but was not a valid integer.
     */
    private int rank = -1;
    private String newsBigImagePath = "";

    /**
     * Copies every field by assignment, so the new item shares the same Date object with copyFrom
     * rather than holding its own.
     */
    public NewsItem(NewsItem copyFrom){
        this.newsId = copyFrom.newsId;
        this.newsImagePath = copyFrom.newsImagePath;
        this.newsBigImagePath = copyFrom.newsBigImagePath;
        this.newsTitle = copyFrom.newsTitle;
        setNewsLink(copyFrom.newsLink);
        this.newsDescription = copyFrom.newsDescription;
        this.newsPublisherID = copyFrom.newsPublisherID;
        this.newsPublisherName = copyFrom.newsPublisherName;
        this.newsCategory = copyFrom.newsCategory;
        this.publicationDate = copyFrom.publicationDate;
        this.rank = copyFrom.rank;
        this.photographer = copyFrom.photographer;
    }

    public NewsItem (String newsId, String newsTitle, String newsImagePath, String newsBigImagePath, String newsLink
                    , String newsDescription, String newsPublisherID,String newsPublisherName,String newsCategory, String publicationDateString, String rank, String photographer) {

        this.newsId=newsId;
        this.newsImagePath=newsImagePath;
        this.newsBigImagePath =newsBigImagePath;
        this.newsTitle= newsTitle;
        setNewsLink(newsLink);
        this.newsDescription=newsDescription;
        this.newsPublisherID=newsPublisherID;
        this.newsPublisherName=newsPublisherName;
        this.newsCategory=newsCategory;
        try {
            // The pattern needs millisecond precision and a literal 'Z'. Because the 'Z' is a
            // literal, the formatter is set to UTC explicitly. If parsing fails,
            // publicationDate stays null.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            this.publicationDate = format.parse(publicationDateString);

        }catch(ParseException e) {
            Utils.LogIfDebug("NewsItem", Utils.GetFormattedExceptionString(e));
        }

        // Rank is read only for publisher "99". Any failure, such as an empty string from
        // optString or a non-numeric value like "abc", sets 0 instead of leaving -1.
        if (GlobalConstants.PUBLISHER_ID.equals("99")) {
            try {
                this.rank = Integer.parseInt(rank);
            } catch (Exception e) {
                this.rank = 0;
            }

        }

        this.photographer=photographer;

    }

    public int getRank() {
        return rank;
    }

    public String getTitle() {
        return newsTitle;
    }
    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getImageURL() {
        return newsImagePath;
    }
    public String getBigImageURL() {
        return newsBigImagePath;
    }


    public void setNewsImagePath(String newsImagePath) {
        this.newsImagePath = newsImagePath;
    }

    public String getLink() {

        return newsLink;
    }
    public void setNewsLink(String newsLink) {
        this.newsLink = newsLink;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getDescription() {
        return newsDescription;
    }

    public String getCategory() {
        // For publisher "98" the publisher name is used as the category; every other publisher
        // gets the category field.
        return GlobalConstants.PUBLISHER_ID.equals("98") ? newsPublisherName : newsCategory;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public String getPublisherID() {
        return newsPublisherID;
    }

    public String getPublisherName() {
        return newsPublisherName;
    }


    public String getPhotographer() { return photographer;}

    /**
     * Returns null when id, title or pubdate is missing, because getString throws JSONException
     * for those. The image, link, rank and photographer keys use optString and become empty
     * strings when absent. Description, publisher_id, publisher and category are checked with has
     * first and also default to empty strings.
     */
    public static NewsItem parseNewsItem(JSONObject jsonNewsItem) {
        NewsItem newsItem =null;
        try {

            newsItem = new NewsItem (jsonNewsItem.getString("id")
                                    , jsonNewsItem.getString("title")
                                    , jsonNewsItem.optString("small_img_link")
                                    , jsonNewsItem.optString("img_link")
                                    , jsonNewsItem.optString("link")
                                    , jsonNewsItem.has("description") ? jsonNewsItem.getString("description") : ""
                                    , jsonNewsItem.has("publisher_id") ? jsonNewsItem.getString("publisher_id"): ""
                                    , jsonNewsItem.has("publisher") ? jsonNewsItem.getString("publisher") : ""
                                    , jsonNewsItem.has("category") ? jsonNewsItem.getString("category") : ""
                                    , jsonNewsItem.getString("pubdate")
                                    , jsonNewsItem.optString("rank")
                                    , jsonNewsItem.optString("photographer"));

            Utils.LogIfDebug("NewsItem", newsItem.getTitle());
            Utils.LogIfDebug("NewsItem", "ThURL: " + newsItem.getImageURL());

        }catch (JSONException e) {
            Utils.LogIfDebug("NewsItem", Utils.GetFormattedExceptionString(e));
        }
        return newsItem;
    }
}
