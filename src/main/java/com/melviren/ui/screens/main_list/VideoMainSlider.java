/*
 * Builds the main-screen video slider: a grid of at most four of the latest videos plus an
 * optional promo image. getVideoSlider fetches the videos, keeps them in the static
 * videoSegmentsList and then builds the view on the UI thread; getVideoSliderView and
 * createGridView read that static list, so they rely on a successful fetch having stored it first.
 * The grid adapter reorders exactly four items and starts playback plus analytics reporting when a
 * tile is tapped.
 */
package com.melviren.ui.screens.main_list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.VideoSegment;
import com.melviren.network.providers.VideoProvider;
import com.melviren.ui.screens.recommended_videos.recommended_videos.RecommendedVideosActivity;
import com.melviren.ui.video.VideoHelper;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.ImagesUtil;
import com.melviren.utils.Interfaces;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;

public class VideoMainSlider {
    /**
     * Holds the list from the last non-empty fetch; each successful fetch replaces it, and an
     * empty or failed fetch leaves the previous list in place.
     */
    private static ArrayList<VideoSegment> videoSegmentsList;

    static void getVideoSlider(final Activity context, final Interfaces.onViewCreatedListener listener) {
        // A null or empty result calls the listener with null directly on the provider's callback
        // thread, without posting to the UI thread.
        VideoProvider.getLatestVideos(videoSegmentsList -> {
            if (videoSegmentsList != null && videoSegmentsList.size() > 0) {
                VideoMainSlider.videoSegmentsList = videoSegmentsList;
                context.runOnUiThread(() -> { //always on UI thread
                    if (context == null) {
                        listener.onViewCreated(null);
                    } else {
                        listener.onViewCreated(getVideoSliderView(context));
                    }
                });
            } else {
                listener.onViewCreated(null);
            }
        });
    }


    /**
     * The promo image is loaded and made clickable only when the configured image URL passes
     * Utils.isValidString; the click opens the configured content URL, which is read again at
     * click time.
     */
    public static View getVideoSliderView(Activity context) {
        LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup mainContainer = (ViewGroup) vi.inflate(R.layout.video_slider, null, false);
        createGridView(context, vi, mainContainer);
        ImageView promoImageView = mainContainer.findViewById(R.id.videoSliderPromoImageView);
        if(Utils.isValidString(AppParamsManager.getInstance().getVideoSliderPromoCarouselImageUrl())) {
            ImagesUtil.setImageWithGlide(context,AppParamsManager.getInstance().getVideoSliderPromoCarouselImageUrl(),promoImageView);
            promoImageView.setOnClickListener(v-> Utils.openExternalUrl(context,AppParamsManager.getInstance().getVideoSliderPromoCarouselContentUrl()));
        }
        return mainContainer;
    }

    /**
     * Caps the grid at four items: seven stored videos give the first four, two give both. The
     * sublist is copied so the adapter keeps its own list even if the static field is later
     * replaced.
     */
    private static void createGridView(Activity context, LayoutInflater vi, ViewGroup mainContainer) {
        int size = videoSegmentsList.size();
        if (size >= 4) {
            size = 4;
        }
        if (size == 0) {
            return;
        }
        RecyclerView gridView=mainContainer.findViewById(R.id.grid_video_list);
        gridView.setNestedScrollingEnabled(false);
        gridView.setAdapter(new GridVideoAdapter(context, new ArrayList<>(videoSegmentsList.subList(0, size))));
    }

    static class GridVideoAdapter extends RecyclerView.Adapter<GridVideoAdapter.ViewHolder> {

        private Activity context;
        private ArrayList<VideoSegment> videoList;

        GridVideoAdapter(Activity context, ArrayList<VideoSegment> videoList) {
            this.context = context;
            this.videoList = reorderVideoSegments(videoList);
        }

        @NonNull
        @Override
        public GridVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the RecyclerView as parent but without attaching, so the tile gets the
            // grid's layout params.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_grid_item, viewGroup, false);

            return new GridVideoAdapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, int i) {
            VideoSegment v = videoList.get(i);
            viewHolder.title.setText(v.getTitleAccordingToType());
            ImagesUtil.setImageWithGlide(context, v.getImageURL(), viewHolder.videoImage);
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }


        /**
         * Reorders only when there are exactly four items, swapping each pair: [A, B, C, D]
         * becomes [B, A, D, C]. Any other count is returned unchanged.
         */
        private ArrayList<VideoSegment> reorderVideoSegments(ArrayList<VideoSegment> videoList) {
            if (videoList.size() != 4) {
                return videoList;
            }
            ArrayList<VideoSegment> videoSegments = new ArrayList<>();
            videoSegments.add(videoList.get(1));
            videoSegments.add(videoList.get(0));
            videoSegments.add(videoList.get(3));
            videoSegments.add(videoList.get(2));
            return videoSegments;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView title;
            ImageView videoImage;

            ViewHolder(View view) {
                super(view);
                this.title = (TextView) view.findViewById(R.id.video_slider_title);
                this.videoImage = (ImageView) view.findViewById(R.id.video_slider_image);
                view.setOnClickListener(this);
            }

            /**
             * The adapter position indexes the reordered list, so the tapped tile's video is the
             * one played. The first analytics event gets a 1-based position (position + 1), while
             * playVideo and reportVideoSelected receive the 0-based position.
             */
            @Override
            public void onClick(View view) {
                int position = getAdapterPosition();
                VideoSegment model = videoList.get(position);
                if (model != null) {
                    VideoHelper.playVideo(context, model.getVideoURL(), null, model.getId(), model.getTitleAccordingToType(), position, RecommendedVideosActivity.class);
                    AnalyticsReporter.reportEvent("VideoPlayer", "FromMain4Videos", model.getId(), position + 1);
                    AnalyticsReporter.reportVideoSelected("Main4Videos" , model.getId(),model.getTitleAccordingToType(), position);
                    AnalyticsReporter.reportActionMainVideoOpenedAnalytics(model.getId());
                }
            }
        }
    }
}
