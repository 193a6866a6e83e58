/*
 * Builds a standalone view with up to four glitch tiles and a "more" button. The glitch_item
 * layout is inflated without a parent. List positions 0 to 3 are mapped to fixed tiles, and each
 * tile gets its title, an image loaded by Picasso, and a click that hands the glitch to the
 * listener. Items past the fourth are skipped, and a tile with no item keeps the layout's content
 * and gets no click. The caller attaches the returned view.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melviren.data.entities.Glitch;
import com.melviren.utils.Interfaces;
import com.squareup.picasso.Picasso;
import com.syterio.one.R;

import java.util.ArrayList;

public class GlitchesViewCreator {

    public static View getGlitchesView(Context context, ArrayList<Glitch> glitchesList, final Interfaces.OnGlitchClickListener listener, final Interfaces.OnMoreInGlitchesClickListener onMoreInGlitchesClickListener) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout root's own layout params are not applied; the parent that
        // the caller adds the view to sets them.
        View view = layoutInflater.inflate(R.layout.glitch_item, null);

        RelativeLayout rightBottomRelativeLayout = (RelativeLayout) view.findViewById(R.id.glitch_right_bottom);
        RelativeLayout rightTopRelativeLayout = (RelativeLayout) view.findViewById(R.id.glitch_right_top);
        RelativeLayout leftBottomRelativeLayout = (RelativeLayout) view.findViewById(R.id.glitch_left_bottom);
        RelativeLayout leftTopRelativeLayout = (RelativeLayout) view.findViewById(R.id.glitch_left_top);

        final ImageView rightBottomImageView = (ImageView) view.findViewById(R.id.glitch_right_bottom_image_view);
        final ImageView rightTopImageView = (ImageView) view.findViewById(R.id.glitch_right_top_image_view);
        final ImageView leftBottomImageView = (ImageView) view.findViewById(R.id.glitch_left_bottom_image_view);
        final ImageView leftTopImageView = (ImageView) view.findViewById(R.id.glitch_left_top_image_view);

        final TextView rightBottomTextView = (TextView) view.findViewById(R.id.glitch_right_bottom_text_view);
        final TextView rightTopTextView = (TextView) view.findViewById(R.id.glitch_right_top_text_view);
        final TextView leftBottomTextView = (TextView) view.findViewById(R.id.glitch_left_bottom_text_view);
        final TextView leftTopTextView = (TextView) view.findViewById(R.id.glitch_left_top_text_view);

        for (int i = 0; i < glitchesList.size(); i++) {
            final Glitch glitch = glitchesList.get(i);
            final String glitchImage = glitch.getImage();
            final String glitchTitle = glitch.getTitleAccordingToType();
            final String glitchUrl = glitch.getArticleUrl();
            // Tiles are filled clockwise from the top left: 0 is left-top, 1 right-top, 2
            // right-bottom and 3 left-bottom. An index of 4 or more matches no case and is
            // dropped.
            switch (i) {
                case 0: {
                    handleGlitchView(context, leftTopRelativeLayout, leftTopImageView, leftTopTextView, glitchImage, glitchTitle, glitchUrl, glitch, listener);
                    break;
                }
                case 1: {
                    handleGlitchView(context, rightTopRelativeLayout, rightTopImageView, rightTopTextView, glitchImage, glitchTitle, glitchUrl, glitch, listener);
                    break;
                }
                case 2: {
                    handleGlitchView(context, rightBottomRelativeLayout, rightBottomImageView, rightBottomTextView, glitchImage, glitchTitle, glitchUrl, glitch, listener);
                    break;
                }
                case 3: {
                    handleGlitchView(context, leftBottomRelativeLayout, leftBottomImageView, leftBottomTextView, glitchImage, glitchTitle, glitchUrl, glitch, listener);
                    break;
                }
            }
        }
        handleMoreInGlitchesView(view.findViewById(R.id.moreInGlitchesBtn), onMoreInGlitchesClickListener);
        return view;
    }

    /**
     * The whole tile is the click target. The glitch is captured in the listener, so a click
     * reports the item placed in this tile.
     */
    private static void handleGlitchView(Context context, RelativeLayout rl, ImageView iv, TextView tv, String image, String title, String url, final Glitch glitch, final Interfaces.OnGlitchClickListener listener) {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnGlitchClicked(glitch);
            }
        });
        // Picasso.get() returns the shared instance, and the image loads asynchronously into iv.
        Picasso.get().load(image).into(iv);
        tv.setText(title);
    }

    private static void handleMoreInGlitchesView(View view, final Interfaces.OnMoreInGlitchesClickListener onMoreInGlitchesClickListener) {

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked button view is passed on to the listener.
                onMoreInGlitchesClickListener.onMoreInGlitchesClicked(v);
            }
        });
    }
}
