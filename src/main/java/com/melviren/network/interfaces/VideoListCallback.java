package com.melviren.network.interfaces;

import com.melviren.data.entities.video.Video;

import java.util.List;

/**
 * Callback that delivers a parsed list of Video objects, or onError.
 */
public interface VideoListCallback extends BaseNetworkCallbackInterface {
    void onVideoListReceived(List<Video> videoList);
}
