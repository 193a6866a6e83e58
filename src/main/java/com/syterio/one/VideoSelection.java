/*
 * Shows a cover-flow carousel of videos from a web service and plays the clicked one in Video. A
 * worker thread fills mVideos, passes each cover image URL to ReflectionImageView's cache, and
 * then posts initLayout to the UI thread, which builds ImageAdapter and hides the progress bar.
 * Selecting an item shows its title, and clicking one requests a view-counter URL before starting
 * playback. ImageAdapter takes its size from mVideos when it is built, so the list must be loaded
 * before initLayout runs.
 */
package com.syterio.one;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syterio.one.ui.views.CoverFlow;
import com.syterio.one.ui.views.ReflectionImageView;
import com.syterio.one.ui.views.RemoteImageView;
import com.soldetor.one.utils.Utils;
import com.soldetor.one.webservice.WebServiceReader;
import com.soldetor.one.webservice.model.VideoSegment;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Random;

public class VideoSelection extends MyActivity {

    private ArrayList<VideoSegment> mVideos;

    private TextView mTitle;

    private ImageAdapter mCoverImageAdapter;

    private ProgressBar progressBar;

    private CoverFlow mCoverFlow;

    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        Utils.ShowTransition(this, "Video");
        setContentView(R.layout.video_selection);

        // Kept in a field so the posted UI task can hide it after the layout is built.
        progressBar = (ProgressBar)findViewById(R.id.progress);

        initValues();

        super.buildMenu(this, MenuIdCurrent);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mProgress != null)
        {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private void initValues() {
        final VideoSelection selection = this;
        Thread loadVideos = new Thread(new Runnable() {
            public void run() {
                try {
                    // On an unknown host the thread shows an alert and returns before caching or
                    // layout, which leaves the progress bar visible.
                    mVideos = WebServiceReader.getAllVideos();
                }
                 catch (UnknownHostException e) {
                    Utils.showAlert(selection, "No internet connection. Please try again.");
                    return;
                }
                // The layout is posted only after every call in this caching loop has returned.
                for ( int i = 0 ; i < mVideos.size() ; i++) {
                    ReflectionImageView.cacheImage(selection, mVideos.get(i).mImageURL);
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Errors while building the layout are only logged, and if initLayout
                        // throws, the progress bar stays visible.
                        try {
                            initLayout();
                            progressBar.setVisibility(View.GONE);
                        } catch (Exception e) {
                            Logger.l(e);
                        }
                    }
                });
            }
        });
        loadVideos.start();
    }

    private void initLayout() {
        mTitle = (TextView)findViewById(R.id.title);

        mCoverFlow = (CoverFlow)findViewById(R.id.coverflow);
        mCoverImageAdapter = new ImageAdapter(VideoSelection.this);
        mCoverFlow.setAdapter(mCoverImageAdapter);
        // Negative spacing makes neighbouring covers overlap by 60 pixels.
        mCoverFlow.setSpacing(-60);

        mCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mTitle.setText(mVideos.get(position).mTitle);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mCoverFlow.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try{
                Random myRandom = new Random();
                // The format receives the video id and a random int, so each click builds a
                // different counter URL. Any failure is only logged, and playback still starts
                // below.
                String mUrlCounter = String.format(One_2Activity.AppParams.AppParams.VideoCounterURLFormat, mVideos.get(position).mId, myRandom.nextInt());
                    Utils.getUrlData(mUrlCounter);
                    Logger.l("Video Counter:" + mUrlCounter);
                }
                catch(Exception e){
                    Logger.l("Video Counter Error: " + e);
                }

                Intent intent = new Intent(VideoSelection.this, Video.class);
                intent.putExtra("url", mVideos.get(position).mVideoURL);
                startActivity(intent);
            }});
    }

    public class ImageAdapter extends BaseAdapter {
        int mGalleryItemBackground;
        private Context mContext;
        private RemoteImageView[] mImages;

        public ImageAdapter(Context c) {
            mContext = c;
            // The array only fixes the item count, because getView never stores views in it.
            mImages = new ReflectionImageView[mVideos.size()];
        }

        public int getCount() {
            return mImages.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ReflectionImageView is created on every call, and convertView is not reused.
            ReflectionImageView rimage = new ReflectionImageView(mContext, null);
            rimage.setImageUrl(mVideos.get(position).mImageURL,true,true);

            rimage.setLayoutParams(new Gallery.LayoutParams(getPx(200), getPx(300)));
            rimage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return rimage;
        }

        /**
         * Halves the scale for each step away from the centre: offset 0 gives 1, and offset 2
         * gives 0.25.
         */
        public float getScale(boolean focused, int offset) {
            /* Formula: 1 / (2 ^ |offset|) */
            return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
        }
    }

    /**
     * applyDimension multiplies by the screen density, so the 200 dip cover width becomes 400 px
     * at density 2.0.
     */
    private int getPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
}
