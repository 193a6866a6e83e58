package com.melviren.ui.video;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.melviren.data.entities.ShareObject;
import com.melviren.ui.screens.recommended_videos.recommended_videos.RecommendedVideosActivity;
import com.melviren.ui.video.videoplayerapp.VideoIMA3;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class VideoHelper {


    /**
     * Shows a dialog if playing the clip is blocked, otherwise plays the given link
     * in the app.
     *
     * @param context  The activity context
     * @param link     The link of the clip
     * @param Id       The video guid
     */
    public static void playVideo(final Activity context, final String link, String articleId, final String Id, final String title, final int position,Class<?> klass) {
        // The block check is asynchronous. The intent gets streamUri from the callback, not the
        // raw link.
        Utils.isVideoBlockingNeeded(context, link, (isBlocked, streamUri) -> {
         if (isBlocked) {

                Utils.showDialogWithoutTitle(context, context.getString(R.string
                        .dialog_stream_blocked_outside_israel));

         }  else {
             // Only the exact RecommendedVideosActivity class opens that screen. Any other value,
             // including a subclass or null, opens VideoIMA3.
             if(klass == RecommendedVideosActivity.class){
                 Intent intent = new Intent(context, RecommendedVideosActivity.class);
                 // SINGLE_TOP delivers the intent to an instance already on top instead of
                 // stacking a second one.
                 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 setIntentExtras(context, Id, title, articleId, position, streamUri, intent);

                 // Both branches apply the same bottom-to-top enter animation with a neutral exit.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                     context.startActivity(intent);
                     context.overridePendingTransition(R.anim.from_bottom_to_top, R.anim.neutral);
                 } else {
                     Bundle options = ActivityOptions.makeCustomAnimation(context, R.anim.from_bottom_to_top, R.anim.neutral).toBundle();
                     context.startActivity(intent, options);
                 }
             }else {
                 Intent intent = new Intent(context, VideoIMA3.class);
                 setIntentExtras(context, Id, title, articleId, position, streamUri, intent);
                 context.startActivity(intent);
             }
          }
        });
    }

    private static void setIntentExtras(Activity context, String Id, String title, String articleId, int position, String streamUri, Intent playVid) {
        playVid.putExtra("url", streamUri);
        playVid.putExtra("contextual", articleId);

        // video_id and the share object are added only for a valid id. A missing title falls back
        // to a generic string.
        if (Utils.isValidString(Id)) {
            playVid.putExtra("video_id", Id);
            if (!Utils.isValidString(title))
                title = context.getString(R.string.found_interesting_video);
            playVid.putExtra("ShareObject", new ShareObject(ShareObject.getVideoUrlForSharingFromId(context,
                    Id), title));

        }

        // -1 means "no position". The extra is then omitted, so the receiver sees its own default.
        if (position > -1)
            playVid.putExtra("position", position);

    }

    /**
     * Shows a dialog if playing the clip is blocked, otherwise plays the given link
     * in the app.
     *
     * @param context  The activity context
     * @param link     The link of the clip
     */
    public static void playVideo(final Activity context, final String link, String articleId,Class<?> klass) {
        // Derives the id from the link, passes no title, and uses -1 so no position extra is sent.
        playVideo(context, link, articleId, Utils.extractVideoIdFromUrl(link), null, -1,klass);
    }
}
