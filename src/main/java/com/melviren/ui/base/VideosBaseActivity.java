/*
 * Base activity requiring each subclass to supply its recommended-videos presenter through
 * getPresenter.
 */
package com.melviren.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;

public abstract class VideosBaseActivity extends AppCompatActivity {
  abstract public RecommendedVideosContract.Presenter getPresenter();
}
