/*
 * Starts Android share intents for an article or a glitch. initTextBeforeShare builds a three-slot
 * array of title, message body and URL, which the general, Facebook and WhatsApp paths read; the
 * glitch path sends only the URL. The general and glitch paths go through a system chooser. The
 * Facebook and WhatsApp paths target those apps' packages when installed, and Facebook falls back
 * to its web sharer in a browser.
 */
package com.melviren.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.melviren.data.entities.ArticleShareData;
import com.syterio.one.R;

/**
 * Handles sharing of articles
 */
public class ShareHelper {

    /**
     * The subject carries the bare title and the text carries the full body; if no app can handle
     * the chooser intent, a short toast is shown instead.
     */
    public static void share(Context context,
                             ArticleShareData articleShareData) {
        String[] textArray = initTextBeforeShare(context, articleShareData);
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, textArray[0]);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, textArray[1]);
        try {
            context.startActivity(Intent.createChooser(intent, context
                    .getResources().getString(R.string.share_using)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context,
                    R.string.no_share_app_installed_message, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Sends a fixed glitch subject with only the URL as text, skipping the body built for the
     * other paths.
     */
    public static void shareSimpleGlitch(Context context,
                             ArticleShareData articleShareData) {
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.found_interesting_glitch));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, articleShareData.getUrl());
        try {
            context.startActivity(Intent.createChooser(intent, context
                    .getResources().getString(R.string.share_using)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context,
                    R.string.no_share_app_installed_message, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Tries the Facebook app directly when its package is installed; if it is absent, or starting
     * it throws anything, the web sharer opens with the article URL instead.
     */
    public static void shareToFacebook(Context context,
                                       ArticleShareData articleShareData) {

        String[] textArray = initTextBeforeShare(context, articleShareData);

        if (Utils.isAppInstalled(context, "com.facebook.katana")) {
            try {
                Intent facebookIntent = new Intent(android.content.Intent.ACTION_SEND);
                facebookIntent.setType("text/plain");
                facebookIntent.setPackage("com.facebook.katana");
                facebookIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, textArray[0]);
                facebookIntent.putExtra(android.content.Intent.EXTRA_TEXT, textArray[1]);
                context.startActivity(facebookIntent);
            } catch (Exception e) {
                shareToBrowserFacebook(context, textArray);
            }

        } else {
            shareToBrowserFacebook(context, textArray);
        }

    }

    /**
     * Prefers the regular WhatsApp package, then the business one; if neither is installed, no
     * package is set and Android resolves the send intent among apps that accept plain text. Only
     * ActivityNotFoundException is caught, and it is shown as a toast.
     */
    public static void shareToWhatsApp(Context context, ArticleShareData articleShareData) {
        try {
            String[] textArray = initTextBeforeShare(context, articleShareData);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (Utils.isAppInstalled(context, "com.whatsapp")) {
                intent.setPackage("com.whatsapp");
            } else if (Utils.isAppInstalled(context, "com.whatsapp.w4b")) {
                intent.setPackage("com.whatsapp.w4b");
            }
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, textArray[0]);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, textArray[1]);
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, R.string.lbl_app_not_installed_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For a non-glitch with title T and URL U, the body is the article prefix string, a blank
     * line, T, a blank line and U; a null or empty title drops the middle part. Slot 0 holds the
     * title as is, possibly null, and slot 2 holds the URL.
     */
    private static String[] initTextBeforeShare(Context context,
                                                ArticleShareData articleShareData) {

        String shareBody;
        String[] textArray = new String[3];
        // Build display string according to type
        switch (articleShareData.getArticleType()) {
            case Glitch:
                shareBody = context.getString(R.string.found_interesting_glitch);
                break;
            default:
                shareBody = context.getString(R.string.found_interesting_artical);
                break;
        }

        if (articleShareData.getTitle() != null
                && !articleShareData.getTitle().isEmpty()) {
            // title is not empty
            shareBody = shareBody + "\n\n" + articleShareData.getTitle()
                    + "\n\n" + articleShareData.getUrl();
        } else {
            // title is empty
            shareBody = shareBody + "\n\n" + articleShareData.getUrl();
        }

        textArray[0] = articleShareData.getTitle();
        textArray[1] = shareBody;
        textArray[2] = articleShareData.getUrl();

        return textArray;
    }

    private static void shareToBrowserFacebook(Context context,
                                               String[] textArray) {
        // The URL from slot 2 is appended directly to the sharer query.
        String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u="
                + textArray[2];
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(sharerUrl));
        browserIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                textArray[0]);
        context.startActivity(browserIntent);
    }

}
