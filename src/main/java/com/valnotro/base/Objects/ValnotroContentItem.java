/*
 * Wraps either an OutbrainItem or a NewsItem behind one set of getters, so a single list can mix
 * both kinds. At most one of the two fields is set, and isOutbrainItem decides which branch each
 * getter takes. News-only data such as description and publication date is empty or null for
 * Outbrain entries.
 */
package com.valnotro.base.Objects;

import android.view.View;

import com.valnotro.base.Utils.Utils;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ValnotroContentItem {
    OutbrainItem outbrainItem = null;
    NewsItem newsItem = null;


    public ValnotroContentItem(Object newItem) {
        setItem(newItem);
    }

    public boolean isOutbrainItem() {
        return outbrainItem != null;
    }

    /**
     * A null argument is ignored and keeps the current item. An object of any other type clears
     * both fields, leaving a wrapper with no item.
     */
    public void setItem(Object newItem) {
        if (newItem != null) {
            outbrainItem = null;
            newsItem = null;

            if (newItem instanceof OutbrainItem)
                outbrainItem = (OutbrainItem) newItem;
            else if (newItem instanceof NewsItem)
                newsItem = (NewsItem) newItem;
        }
    }

    public Object getItem() {
        return isOutbrainItem() ? outbrainItem : newsItem;
    }

    /**
     * An Outbrain entry gets an id made of the prefix outbrain: followed by a JSON object holding
     * the item id and link, which keeps it distinct from plain news ids. With no wrapped item the
     * result is null.
     */
    public String getId() throws JSONException {
        JSONObject jO;
        if (isOutbrainItem()) {
            jO = new JSONObject();
            jO.put("id", outbrainItem.getId());
            jO.put("url", outbrainItem.getLink());
            return "outbrain:" + jO.toString();
        } else if (newsItem != null) {
            return newsItem.getNewsId();
        }
        return null;
    }

    public String getTitle() {
        if (isOutbrainItem())
            return outbrainItem.getTitle();
        else if (newsItem != null)
            return newsItem.getTitle();
        return "";
    }

    public String getThumbnailURL() {
        if (isOutbrainItem())
            return outbrainItem.getImageURL();
        else if (newsItem != null)
            return newsItem.getImageURL();
        return "";
    }

    public String getURL() {
        if (isOutbrainItem())
            return outbrainItem.getLink();
        else if (newsItem != null)
            return newsItem.getLink();
        return "";
    }

    public String getDescription() {
        // Assumes a NewsItem is wrapped whenever this is not an Outbrain entry; getPublicationDate
        // and getCategory rely on the same rule.
        return !isOutbrainItem() ? newsItem.getDescription() : "";
    }

    public Date getPublicationDate() {
        return !isOutbrainItem() ? newsItem.getPublicationDate() : null;
    }

    public String getCategory() {
        return isOutbrainItem() ? outbrainItem.getCategory() : newsItem.getCategory();
    }


    public int getPromotedIndicatorVisibility() {
        // Shows the promoted indicator only for Outbrain entries; news entries hide it and take no
        // layout space.
        return isOutbrainItem() ? View.VISIBLE : View.GONE;
    }

    @Override
    public String toString() {
        // Builds a one-line summary for logging. id falls back to the text null when getId returns
        // null or throws. Description and pubdate are appended only for news entries.
        StringBuilder retString = new StringBuilder();
        String id = "null";
        try {
            if (getId() != null)
                id = getId();
        } catch (JSONException e) {
            Utils.LogIfDebug("ValnotroContentItem", Utils.GetFormattedExceptionString(e));
        }
        retString.append("id: " + id);
        retString.append(" isOutbrain: " + isOutbrainItem());
        retString.append(" title: " + (getTitle() != null ? getTitle() : "null ") );
        retString.append(" URL: " + (getURL() != null ? getURL() : "null ") );
        retString.append(" ThURL: " + (getThumbnailURL() != null ? getThumbnailURL() : "null ") );

        if (!isOutbrainItem()) {
            retString.append(" description: " + getDescription());
            retString.append(" pubdate: " + getPublicationDate());
        }

        return retString.toString();
    }


}
