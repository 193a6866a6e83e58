/*
 * Holds the player's playlist state: the current video, recommended videos ahead of it, videos
 * already watched behind it, and the URL and category of what is playing. Moving forward takes a
 * video out of the recommendations and puts the current one at the front of the history; moving
 * back does the reverse, so alternating next and previous walks the same videos. The first and
 * last flags only test whether those two lists are empty.
 */
package com.melviren.ui.screens.recommended_videos.video_player;

import com.melviren.data.entities.video.Video;
import com.melviren.utils.L;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

public class VideoPlayerRepository implements VideoPlayerContract.Repository {

    private String videoUrl;
    private String categoryId;
    private Video currentVideo;

    private ArrayList<Video> recommendedVideosList;
    private ArrayList<Video> previousVideosList;

    VideoPlayerRepository() {
        recommendedVideosList = new ArrayList<>();
        previousVideosList = new ArrayList<>();
    }

    @Override
    public String getVideoUrl() {
        // A null URL is logged to Crashlytics with the current video and list size and pending
        // reports are sent; the null is still returned.
        if (videoUrl == null) {
            L.sendLogToCrashlyticts("VideoPlayerRepository currentVideo: ",
                    currentVideo == null ? "video is null" : currentVideo.toString());
            L.sendLogToCrashlyticts("VideoPlayerRepository", recommendedVideosList == null ? "recommendedVideosList is null" : "recommendedVideosList size: " + recommendedVideosList.size());
            FirebaseCrashlytics.getInstance().sendUnsentReports();
        }
        return videoUrl;
    }

    @Override
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String getCategoryId() {
        return categoryId;
    }

    @Override
    public void setCategoryId(String currVideoCategoryId) {
        categoryId = currVideoCategoryId;
    }

    @Override
    public boolean getIsLastVideo() {
        // "Last" means no recommendations remain, not a position in a fixed playlist.
        return recommendedVideosList.size() == 0;
    }

    @Override
    public boolean getIsFirstVideo() {
        return previousVideosList.size() == 0;
    }

    @Override
    public void setCurrentVideo(Video currentVideo) {
        this.currentVideo = currentVideo;
        // Also overwrites categoryId with the new video's category, so requires a non-null video.
        setCategoryId(currentVideo.getCategoryID());
    }

    @Override
    public void setRecommendedVideosList(ArrayList<Video> recommendedVideosList) {
        // Keeps the caller's list object, so removals and insertions here change that list too.
        this.recommendedVideosList = recommendedVideosList;
    }

    @Override
    public Video getNextVideoInfo() {
        return recommendedVideosList.get(0);
    }

    @Override
    public Video getNextVideo(int position) {
        if (recommendedVideosList.size() > 0) {
            // A negative index is logged and the current video returned unchanged; an index past
            // the end makes ArrayList.get throw.
            if (position >= 0) {
                Video next = recommendedVideosList.get(position);
                if (currentVideo != null) {
                    previousVideosList.add(0, currentVideo);
                }
                // The current video becomes a new Video built from the list entry before that
                // entry is removed.
                setCurrentVideo(new Video(next));
                recommendedVideosList.remove(position);
            } else {
                L.e("Wrong list index");
            }
        }
        // With no recommendations nothing moves and the current video is returned, which callers
        // then replay.
        return currentVideo;
    }

    @Override
    public Video getPreviousVideo() {
        if (previousVideosList.size() > 0) {
            Video prev = previousVideosList.get(0);
            if (currentVideo != null) {
                // Example: history [B, A], current C, recommendations [D] gives current B, history
                // [A] and recommendations [C, D].
                recommendedVideosList.add(0, currentVideo);
            }
            setCurrentVideo(new Video(prev));
            previousVideosList.remove(0);
        }
        return currentVideo;
    }

    @Override
    public Video getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public String getCurrentVideoImage() {
        // Requires a current video to have been set.
        return currentVideo.getVideoImage7();
    }
}
