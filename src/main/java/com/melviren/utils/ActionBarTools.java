/*
 * Sets up the top-left slot of the action bar on the current Activity as a promo image, a share
 * icon, a cancel text button or nothing. Each overload ends in the four-argument setTopLeftButton.
 * That method runs on the UI thread and first resets both slot views: it hides them, removes the
 * image and clears their click listeners. It then hands the matching view to one private setter,
 * which shows it and attaches its click action. The context must be an Activity, and a
 * FragmentActivity for the cancel button.
 */
package com.melviren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.Glitch;
import com.melviren.data.entities.ShareObject;
import com.melviren.data.entities.appparams.TopPromo;
import com.melviren.data.entities.firstpage.Article;
import com.syterio.one.R;

public class ActionBarTools {
    private static final String TAG = "ActionBarTools";


    /**
     * Choices for the slot; Empty only clears it and adds nothing.
     */
    public enum topLeftButton {
        Promo, Share, Empty, Cancel
    }


    /**
     * Article-based share; no ShareObject is passed.
     */
    public static void setTopLeftButton(final Context context, final topLeftButton chosenTypeOfButton, final Article mArticle) {
        setTopLeftButton(context, chosenTypeOfButton, mArticle, null);
    }

    /**
     * ShareObject-based share; no Article is passed.
     */
    public static void setTopLeftButton(final Context context, final topLeftButton chosenTypeOfButton, final ShareObject shareObject) {
        setTopLeftButton(context, chosenTypeOfButton, null, shareObject);
    }

    public static void setTopLeftButton(final Context context, final topLeftButton chosenTypeOfButton, final Article mArticle, final ShareObject shareObject) {
        L.f(TAG, "setTopLeftButton : " + chosenTypeOfButton);

        // A null context does nothing; any other context is cast to Activity so the view work can
        // be posted to its UI thread.
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    Activity mAct = (Activity) context;
                    ImageView leftImageView = (ImageView) mAct.findViewById(R.id.top_promo);
                    Button leftButton = (Button) mAct.findViewById(R.id.top_promo_button);
                    // The reset runs only when the layout has the promo image view; the button is
                    // then expected to exist in the same layout.
                    if (leftImageView != null) {
                        leftImageView.setVisibility(View.GONE);
                        leftImageView.setImageDrawable(null);
                        leftImageView.setOnClickListener(null);
                        leftButton.setVisibility(View.GONE);
                        leftButton.setOnClickListener(null);

                        L.v("set top button to " + chosenTypeOfButton);
                        if (leftImageView != null) {

                            // Empty, and any value without a case, leave both views hidden after
                            // the reset.
                            switch (chosenTypeOfButton) {
                                case Promo:
                                    setTopPromo(context, leftImageView);
                                    break;
                                case Share:
                                    setShareButton(context, mArticle, shareObject, leftImageView);
                                    break;
                                case Cancel:
                                    setCancelButton(context, leftButton);
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Shows the localized cancel text; a click first clears the slot to Empty and then pops the
     * fragment back stack.
     */
    private static void setCancelButton(final Context context, final Button leftButton){
        leftButton.setText(context.getResources().getString(R.string.cancel_noun));
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(v -> {
            ActionBarTools.setTopLeftButton(context, topLeftButton.Empty, null, null);
            ((FragmentActivity) context).getSupportFragmentManager().popBackStack();
        });
    }

    private static void setTopPromo(final Context context, final ImageView leftImageView) {

        // Without a top promo from AppParamsManager the image stays hidden and has no click
        // action.
        TopPromo mPromo = AppParamsManager.getInstance().getTopPromo();
        if (mPromo == null) {
            L.e(TAG, "top promo is null!");
            return;
        }

        String imageUrl = mPromo.getImageURL();
        final String promoID = mPromo.getiD();
        final String url = mPromo.getuRL();

        if (imageUrl != null) {
            try {
                L.e(TAG, "setTopPromo() - " + imageUrl);
                // A null or empty image URL leaves the image hidden; any exception while loading
                // is only logged.
                if (imageUrl.length() > 0) {

                    Glide.with(context).load(imageUrl).into(leftImageView);
                    leftImageView.setVisibility(View.VISIBLE);

                    leftImageView.setOnClickListener(v -> {
                        // A click reports the page "/ONE/Promo/<promo id>" and then opens the
                        // promo URL in a browsable view intent.
                        AnalyticsReporter.reportPage((Activity) context, String.format("/ONE/Promo/%s", promoID));
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        // The intent is started only when some activity can handle it, so a URL
                        // with no handler does nothing.
                        if (i.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(i);
                        }
                    });
                }
            } catch (Exception e) {
                Log.e(TAG, "Main Page Promo Error: " + (e.getMessage() != null ? e.getMessage() : ""));
            }

        }

    }

    private static void setShareButton(final Context context, final Article mArticle, final ShareObject shareObject, final ImageView leftImageView) {
        // The share icon is always shown and loaded from the app's drawable.
        leftImageView.setVisibility(View.VISIBLE);

        Glide.with(context).load(R.drawable.share_btn).into(leftImageView);
        leftImageView.setOnClickListener(v -> {
            String value;
            String title;
            String subtitle;
            // A ShareObject comes before the Article: its headline becomes the body line and its
            // content the link line. When it is null the Article must be non-null, because its
            // methods are called.
            if (shareObject != null) {
                value = shareObject.getHeadline();
                title = shareObject.getContent();
                subtitle = context.getString(R.string.found_interesting_artical);
            } else {
                // A Glitch uses its glitch share URL and the glitch phrase; any other Article uses
                // its article URL and the article phrase.
                if (mArticle instanceof Glitch) {
                    title = mArticle.getGlitchUrlForShare();
                    subtitle = context.getString(R.string.found_interesting_glitch);
                } else {
                    subtitle = context.getString(R.string.found_interesting_artical);
                    title = mArticle.getArticleUrlForShare();
                }
                value = mArticle.getTitleAccordingToType();
            }
            // The shared text is the phrase, a blank line, the headline, a blank line and the
            // link; the phrase is also passed separately as the dialog's subject.
            Utils.showShareDialog(context, subtitle + '\n' + '\n' + value + '\n' + '\n' + title, subtitle);

        });
    }


}
