/*
 * Groups the app's callback interfaces as nested types, so callers implement Interfaces.X and no
 * state or logic lives here. Each interface hands one event back to whoever registered it: clicks,
 * pager scrolls, text-size changes, and data loaded for the first page, the auto center, videos
 * and articles.
 */
package com.melviren.utils;

import android.view.View;

import com.melviren.data.entities.AutoCenterSubject;
import com.melviren.data.entities.CarSegment;
import com.melviren.data.entities.FirstPage;
import com.melviren.data.entities.Glitch;
import com.melviren.data.entities.VideoSegment;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.data.entities.radiosegments.RadioArticle;
import com.outbrain.OBSDK.Entities.OBRecommendation;

import java.util.ArrayList;

public class Interfaces {

    public interface IUpdateeBanner{
        void onUpdateRequest(String requester);
    }

    /**
     * Generic one-argument callback for cases that need no dedicated interface.
     */
    public interface Action<T>{
       void  call(T param);
    }

    public interface OnResultListener{
        public void OnResult(boolean result);
    }

    public interface OnWebViewTextSizeChangedListener{
        public void OnSizeChanged(int size);
    }
    public interface OnMoreInGlitchesClickListener {
        void onMoreInGlitchesClicked(View v);
    }
    public interface OnGlitchClickListener {
        void OnGlitchClicked(Glitch article);
    }
    public interface OnRadioTrackChooserListener{
        public void onSelectedRadioTrack(RadioArticle article);
    }
    /**
     * Combines pager movement, with isMoveForward giving the direction, and article clicks;
     * OnViewPagerAdapterClickListener carries only the click.
     */
    public interface OnViewPagerListener{
        public void OnViewPagerScroll(boolean isMoveForward);
        public void OnClicked(Article article);
    }
    public interface OnArticleViewPagerScrolledListener{
        public void OnArticlePageChanged(int currentPosition);
    }
    public interface OnViewPagerAdapterClickListener{
        public void OnClicked(Article article);
    }
    public interface OnWebViewNavigationListener{
        public void OnBackToFirstPage(boolean isBackToFirstPage);
    }
    /**
     * Passes the recommendation object on click, while onViewCreatedAndClickedListenerOld passes a
     * plain URL string instead.
     */
    public interface onViewCreatedAndClickedListener{
        void onViewCreated(View view);
        public void onItemClick(OBRecommendation recommendation, String text);

    }
    public interface onViewCreatedAndClickedListenerOld{
        void onViewCreated(View view);
        public void onItemClick(String url, String text);

    }
    public interface onViewCreatedListener{
        void onViewCreated(View view);
    }
    /**
     * Receives the list of cube segments, whereas onAutoCenterDataReceivedListener receives a
     * single AutoCenterSubject.
     */
    public interface onAutoCenterCubesReceivedListener{
        void onAutoCenterCubesReceived(ArrayList<CarSegment> carSegmentArrayList);

    }
    public interface onAutoCenterDataReceivedListener{
        void onAutoCenterDataReceived(AutoCenterSubject autoCenterSubject);
    }

    public interface onLatestVideosReceivedListener{
        void onLatestVideosReceived(ArrayList<VideoSegment> videoArticles);
    }
    /**
     * Shares the handleGotItems name with IGotItemsListener but takes a mixed ArrayList rather
     * than a FirstPage, so one class can implement both as overloads.
     */
    public interface IGotArticlesListener {
        void handleGotItems(ArrayList<Object> items);
    }
    public interface IGotItemsListener {
        void handleGotItems(FirstPage items);
    }
    public interface ItemClickListener {
        void onItemClicked(int position);
    }
}
