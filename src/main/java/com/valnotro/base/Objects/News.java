/*
 * Holds one shared, in-memory list of news items and fills it from JSON text, either passed in
 * directly or read from local storage through LocalStorageAccess. getInstance creates the
 * singleton with an empty list on first use and swaps in the latest Context on every call, which
 * loadFromCache then uses. parseNewsArray turns a JSON array into NewsItem objects. parseResponse
 * replaces the shared list only when that yields at least one item, so invalid or empty input
 * keeps the previous news.
 */
package com.valnotro.base.Objects;

import android.content.Context;

import com.valnotro.base.Control.LocalStorageAccess;
import com.valnotro.base.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class News {
    /**
     * Live list returned by getNewsArray; callers, clearNews and parseResponse all act on this
     * same object.
     */
    private ArrayList<NewsItem> newsArray;
    Context mContext = null;

    private static News instance;

    public static News getInstance(Context mContext) {
        if (instance == null) {
            instance = new News();
            instance.newsArray = new ArrayList<NewsItem>();
        }

        instance.mContext = mContext;
        return instance;
    }

    public interface News_getNewsResponse {
        void onSuccess();
        void onError(String  message);
    }

    public void refreshNews(final News_getNewsResponse callback) {
    }

    /**
     * Returns null when the whole string is not a JSON array, otherwise a list that may be empty.
     * An element that is not an object, or that NewsItem.parseNewsItem turns into null, is logged
     * or skipped without stopping the loop.
     */
    public static ArrayList<NewsItem> parseNewsArray(String responseString){
        ArrayList<NewsItem> parsedNewsArray = null;
        try{
            JSONArray unFilteredNewsArray = new JSONArray(responseString); //Just to check empty News
            parsedNewsArray = new ArrayList<NewsItem>();

            for (int i = 0; i < unFilteredNewsArray.length(); i++){
                try {
                    NewsItem currentNewsItem = NewsItem.parseNewsItem(unFilteredNewsArray.getJSONObject(i));
                    if (currentNewsItem == null)
                        continue;
                    parsedNewsArray.add(currentNewsItem);
                    Utils.LogIfDebug("News", currentNewsItem.getTitle());
                    Utils.LogIfDebug("News", "ThURL: " + currentNewsItem.getImageURL());
                }catch (JSONException e) {
                    Utils.LogIfDebug("News", Utils.GetFormattedExceptionString(e));
                }
            }
        }catch (JSONException e) {
            Utils.LogIfDebug("News", Utils.GetFormattedExceptionString(e));
        }
        return parsedNewsArray;
    }

    private boolean parseResponse(String responseString){
        boolean success = false;
        try {
            new JSONArray(responseString); //Just to check valid News

            ArrayList<NewsItem> parsedNewsArray = parseNewsArray(responseString);
            // Only a non-empty result replaces the news; clear followed by addAll keeps the same
            // list instance that getNewsArray handed out earlier.
            if (parsedNewsArray != null && parsedNewsArray.size()>0) {
                newsArray.clear();
                newsArray.addAll(parsedNewsArray);
                success = true;
            }
            else
                Utils.LogIfDebug("News", "Parse unsuccessful. No change made to newsArray");
        }catch (JSONException e) {
            Utils.LogIfDebug("News", Utils.GetFormattedExceptionString(e));
        }
        return success;
    }


    public ArrayList<NewsItem> getNewsArray() {
        return newsArray;
    }

    public void clearNews(){
        newsArray.clear();
    }

    public boolean loadFromCache(){
        String cachedNewsResponse = LocalStorageAccess.getInstance(mContext).loadNews();
        // With no cached text this returns false without touching the list; otherwise it returns
        // whether parseResponse replaced the news.
        return (cachedNewsResponse!= null) ? parseResponse(cachedNewsResponse) : false;
    }

    public static boolean hasNewsContent(ArrayList<NewsItem> newsArray) {
        return newsArray!=null && newsArray.size()>0;
    }



}
