/*
 * Image-loading helpers built on Glide and Picasso. createImageCatch walks a mixed list and warms
 * Glide's cache with each Article's 430x220 image, while the setImage methods load a URL straight
 * into an ImageView, skip the call when context or view is null, and report an
 * IllegalArgumentException through L instead of throwing it.
 */
package com.melviren.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.melviren.data.entities.firstpage.Article;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImagesUtil {

    /**
     * Entries that are not Article are skipped, so the list may hold any item types; an empty list
     * does nothing.
     */
    public static void createImageCatch(Context context, ArrayList<Object> list){
        L.f("createImageCatch");
        for (int i = 0; i < list.size(); i++){
            if (list.get(i) instanceof Article){
                Article artic = (Article) list.get(i);
                if(Utils.isValidString(artic.getImageurl430x220())) {
                    // The catch sits inside the loop, so one failing preload is logged and the
                    // remaining articles are still processed.
                    try{
                        Glide.with(context).load(artic.getImageurl430x220()).preload();
                    } catch (Exception e){
                        L.sendLogToCrashlyticts("createImageCatch", "preload failed : " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void setImageWithGlide(Context context, String imageUrl , ImageView view) {
        try {
            if (context != null && view != null) {
            Glide.with(context).load(imageUrl).into(view);
            }
        } catch (IllegalArgumentException e) {
            L.sendLogToCrashlyticts("setImageWithGlide", "failed : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Uses the caller's RequestManager as is, so the request follows that manager's lifecycle;
     * unlike the setImage methods, exceptions reach the caller.
     */
    public static void loadImage(RequestManager with, String url, ImageView imageThumbnail) {
        with.load(url).into(imageThumbnail);

    }
    public static void setImageWithPiccaso(Context context, String imageUrl , ImageView view) {
        try {
            if (context != null && view != null) {
                // The context is only checked for null here; Picasso.get() uses its shared
                // instance.
                Picasso.get().load(imageUrl).into(view);
            }
        } catch (IllegalArgumentException e) {
            L.sendLogToCrashlyticts("setImageWithGlide", "failed : " + e.getMessage());
            e.printStackTrace();
        }
    }

}
