/*
 * Combines the shared News and OutbrainContent lists into one ordered list of ValnotroContentItem
 * entries. refreshContent asks both sources to refresh and tracks which have finished with two
 * flags. It builds the combined list through buildCombinedContent once both are done, while a
 * third flag turns away overlapping requests. generateContentItemArray passes the news list
 * through a shuffle helper and places an Outbrain entry near every third slot, reusing Outbrain
 * items when they run short. The list can also be rebuilt from cached news for the matching
 * publisher, read with index wrap-around, copied out, or cleared together with the caches.
 */
package com.valnotro.base.Objects;

import android.content.Context;

import com.valnotro.base.Control.GlobalConstants;
import com.valnotro.base.Control.LocalStorageAccess;
import com.valnotro.base.Utils.Connectivity;
import com.valnotro.base.Utils.Utils;
import com.valnotro.minisitessdk.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ValnotroContentProvider {
    private static final String TAG = "ValnotroContentProvider";
    private static ValnotroContentProvider instance;

    /**
     * Built by buildCombinedContent and replaced only when news is non-empty, so a round that
     * yields no news keeps the previous content.
     */
    private ArrayList<ValnotroContentItem> contentArray;

    /**
     * Both loading flags start true so a fresh instance does not look mid-refresh. refreshContent
     * sets them false, and each source callback sets its own flag back.
     */
    boolean newsLoadingFinished = true;
    boolean outbrainLoadingFinished = true;
    boolean refreshRoundtripDone = true; //Use this to ignore later requests until earlier request is processed.

    Context mContext = null;

    public static ValnotroContentProvider getInstance(Context mContext) {
        if (instance == null) {
            instance = new ValnotroContentProvider();
            instance.contentArray = new ArrayList<ValnotroContentItem>();
        }

        instance.mContext = mContext;
        return instance;
    }


    public interface ValnotroContentProvider_getContentResponse {
        void onSuccess();
        void onError(String  message);
    }

    /**
     * True only when Outbrain is enabled and no Outbrain entry is in the combined list; with
     * Outbrain disabled it always answers false.
     */
    public boolean lacksOutbrain() {
        if(GlobalConstants.OUTBRAIN_ENABLED) {
            for (ValnotroContentItem F: contentArray) {
                if(F.isOutbrainItem())
                    return false;
            }
            return true;
        }
        return false;
    }
    /**
     *
     * Refreshes News and Outbrain content and builds contentArray once both have finished.
     *
     * @param ignoreOutbrainRequest - set to true to ignore sending request to Outbrain server. Only refresh News.
     */
    public void refreshContent(final ValnotroContentProvider_getContentResponse callback, boolean ignoreOutbrainRequest){
        // A new round starts only when online and no earlier round is pending. The flag is cleared
        // here and set back on each path that ends the round.
        if(Connectivity.isConnected(mContext) && refreshRoundtripDone) {
            refreshRoundtripDone = false;
            newsLoadingFinished = false;
            outbrainLoadingFinished = false;
            News.getInstance(mContext).refreshNews(new News.News_getNewsResponse() {
                @Override
                public void onSuccess() {
                    newsLoadingFinished = true;
                    // Whichever source finishes last runs this check, so the list is built and the
                    // callback fires once per round.
                    if (newsLoadingFinished && outbrainLoadingFinished){
                        if (News.getInstance(mContext).getNewsArray().size() > 0) {
                            buildCombinedContent();
                            callback.onSuccess();
                        }
                        else{
                            callback.onError("Empty News Feed. No changes made");
                        }
                        refreshRoundtripDone = true;
                    }
                }

                @Override
                public void onError(String message) {
                    // A news error ends the round at once without waiting for Outbrain.
                    fireErrorEvent(message);
                    callback.onError(message);
                    refreshRoundtripDone = true;
                }
            });
            // Marking Outbrain done here lets the news callback complete the round on its own.
            if (ignoreOutbrainRequest) //If only News needs to be fetched.
                outbrainLoadingFinished = true;
            else {
                OutbrainContent.getInstance(mContext).refreshOutbrainContent(new OutbrainContent.OutbrainContent_getOutbrainContentResponse() {
                    @Override
                    public void onSuccess() {
                        outbrainLoadingFinished = true;
                        if (newsLoadingFinished && outbrainLoadingFinished) {

                            if (News.getInstance(mContext).getNewsArray().size() > 0) {
                                buildCombinedContent();

                                callback.onSuccess();
                            }
                            refreshRoundtripDone = true;
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // With Outbrain disabled, refreshOutbrainContent calls this right away, so
                        // the flag is set before news returns and the news callback completes the
                        // round. An Outbrain failure still ends in onSuccess when news items
                        // exist, and it goes to fireErrorEvent only when Outbrain is enabled.
                        outbrainLoadingFinished = true;
                        if(GlobalConstants.OUTBRAIN_ENABLED)
                            fireErrorEvent(message);

                        if (newsLoadingFinished && outbrainLoadingFinished) {
                            if (News.getInstance(mContext).getNewsArray().size() > 0)
                                callback.onSuccess();
                            else
                                callback.onError("Empty News Feed. No changes made");
                            refreshRoundtripDone = true;
                        }
                    }
                });
            }
        }
        else if ( !Connectivity.isConnected(mContext))
            callback.onError("No Connectivity");
        else {
            // Reached only when online but an earlier round has not ended.
            Utils.LogIfDebug(TAG, "refreshRoundtripDone is false (earlier request is being processed). Ignoring this request.");
            callback.onError("Request already sent. Ignoring this request.");
        }
    }

    public void scramble() {
        buildCombinedContent();
    }

    /**
     * Returns null when newsArray is null or empty. Example with five news items and Outbrain
     * content: two news entries go in first. When the size plus one reaches three, an Outbrain
     * item is inserted at a random place near the end, then the third news follows. The same
     * happens before the fifth news, giving seven entries, two of them Outbrain.
     */
    public static ArrayList<ValnotroContentItem> generateContentItemArray(ArrayList<NewsItem> newsArray, ArrayList<OutbrainItem> outbrainArray) {

        ArrayList<ValnotroContentItem> contentArray = null;
        if (News.hasNewsContent(newsArray) ) {
            contentArray = new ArrayList<ValnotroContentItem>();
            Utils.shuffleArrayList(newsArray);

            if ( GlobalConstants.OUTBRAIN_ENABLED && OutbrainContent.hasOutbrainContent(outbrainArray) ){
                if(News.hasNewsContent(newsArray)) {
                    int outbrainCounter = 0;
                    for (int i = 0; i < newsArray.size(); i++) {
                        if ((contentArray.size() + 1) % 3 == 0) { //Every 3rd slot, is OutbrainItem
                            // With one Outbrain item and five news items, the counter wraps here,
                            // so that single item is inserted twice.
                            if (outbrainCounter+1 > outbrainArray.size()) //We have more news items than outbrain items.
                                outbrainCounter = 0; //Reset to loop through outbrain items starting at 0.
                            //Insert at a random position near the end of the list.
                            contentArray.add(Utils.GetRandomInt(contentArray.size() - 2, contentArray.size()), new ValnotroContentItem(outbrainArray.get(outbrainCounter++)));
                        }

                        contentArray.add(new ValnotroContentItem(newsArray.get(i)));
                    }
                }
            }
            else
                if(newsArray != null)
                    for(int i = 0; i< newsArray.size(); i++)
                        contentArray.add(new ValnotroContentItem(newsArray.get(i)));
        }

        return contentArray;
    }

    /**
     * Synchronized so that concurrent rebuilds cannot interleave clear and addAll on the shared
     * list. Outbrain items are passed on only when Outbrain is enabled and its shared list is
     * non-empty; otherwise the result holds news only. News is known to be non-empty here, so
     * generateContentItemArray never returns null on this path.
     */
    protected synchronized void buildCombinedContent() {
        ArrayList<NewsItem> newsArray  = News.getInstance(mContext).getNewsArray();
        ArrayList<OutbrainItem> outbrainArray = null;

        if(News.hasNewsContent(newsArray)) {
            contentArray.clear();

            if(GlobalConstants.OUTBRAIN_ENABLED) //build combined output if Outbrain is enabled
                if (OutbrainContent.getInstance(mContext).hasOutbrainContent())
                    outbrainArray = OutbrainContent.getInstance(mContext).getOutbrainContentArray();

            ArrayList<ValnotroContentItem> mContentArray = generateContentItemArray(newsArray, outbrainArray);
            contentArray.addAll(mContentArray);
        }
        else
            Utils.LogIfDebug(TAG, "News array is empty. No changes made to ContentProvider");
    }

    /**
     * Asks Picasso to download each news thumbnail, resized to a square of news_item_height, into
     * its cache without displaying it. Any exception ends the loop and is passed to
     * fireErrorEvent.
     */
    protected void fetchAllNewsImagesOnUiThread() {
        try {
            ArrayList<NewsItem> newsArray = News.getInstance(mContext).getNewsArray();
            for (int i = 0; i < newsArray.size(); i++)
                Picasso.with(mContext).load(newsArray.get(i).getImageURL()).resizeDimen(R.dimen.news_item_height, R.dimen.news_item_height).fetch();
        } catch (Exception e) {
            fireErrorEvent(Utils.GetFormattedExceptionString(e));
        }
    }


    private void fireErrorEvent(String message) {
    }


    public void clear() {
        contentArray.clear();
    }

    public int size() { return contentArray.size();}

    /**
     * Wraps the index with modulo and takes the absolute value: with five entries, index 7 gives 2
     * and index -7 also gives 2. Returns null when the list is empty.
     */
    public ValnotroContentItem get(int index) {
        ValnotroContentItem currentValnotroContentItem = null;
        if (!isEmpty()) {
            index = Math.abs(index % contentArray.size());
            currentValnotroContentItem = contentArray.get(index);
        }

        return currentValnotroContentItem;
    }

    public ArrayList<ValnotroContentItem> getContentArray() {
        // Returns a new list holding the same item objects, so callers can reorder or trim it
        // without changing this provider's list.
        return new ArrayList<ValnotroContentItem>(contentArray);
    }

    public static boolean hasProviderContent(ArrayList<ValnotroContentItem> providerArray) {
        return providerArray!=null && !providerArray.isEmpty();
    }

    public boolean isEmpty() {
        return !hasProviderContent(contentArray);
    }

    public void loadContentFromCache(){
        // Loads only into an empty provider that has a Context, and only when the cached publisher
        // ID equals the current one, so cached news from another publisher is not used here. If
        // the cache yields no news items, buildCombinedContent leaves the list empty and just
        // logs.
        if(isEmpty() && mContext != null) {
            String cachedPublisherID =  LocalStorageAccess.getInstance(mContext).loadNewsPublisher();
            if(cachedPublisherID != null && cachedPublisherID.equals(GlobalConstants.PUBLISHER_ID)) {
                News.getInstance(mContext).loadFromCache();
                buildCombinedContent();

                Utils.LogIfDebug("ValnotroCache", "Cache Loaded. Content array isEmpty? " + isEmpty());
            }
            else
                Utils.LogIfDebug("ValnotroCache", "Publishers mismatch. Cached publisher " + ((cachedPublisherID == null) ? "" : cachedPublisherID)   + " vs. current publisher " + GlobalConstants.PUBLISHER_ID + ". Ignoring cache" );
        }
    }

    /**
     * Empties the combined list, the shared news and Outbrain lists, and the stored news held
     * through LocalStorageAccess.
     */
    public void clearCache() {
        clear();
        News.getInstance(mContext).clearNews();
        OutbrainContent.getInstance(mContext).clearOutbrainContent();

        LocalStorageAccess.getInstance(mContext).clearNews();
    }
}
