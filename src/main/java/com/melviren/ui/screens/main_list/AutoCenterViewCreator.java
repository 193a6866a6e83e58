/*
 * Builds a horizontally scrolling car slider for an "auto center" block from two asynchronous
 * provider calls. fetchAutoCenterView first requests the subject, which holds the title texts and
 * logo, and then the car segments. Only when both arrive non-empty does it build the view on the
 * UI thread through initializeAutoCenterView. That method creates the title strip and hands it to
 * getCarSlider, which places it above the car items. Callers receive either the finished view or
 * null through the same listener.
 */
package com.melviren.ui.screens.main_list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.AutoCenterSubject;
import com.melviren.data.entities.CarSegment;
import com.melviren.network.providers.AutoCenterProvider;
import com.melviren.utils.ImagesUtil;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;
import com.syterio.one.R;

import java.util.ArrayList;

public class AutoCenterViewCreator {

    /**
     * The listener receives null when the subject is null or when the car list is null or empty;
     * when the activity reference is null after a successful fetch, no callback is made at all.
     */
    public static void fetchAutoCenterView(final Activity context, final Interfaces.onViewCreatedListener listener) {
        AutoCenterProvider.getAutoCenterSubject(new Interfaces.onAutoCenterDataReceivedListener() {
            @Override
            public void onAutoCenterDataReceived(final AutoCenterSubject autoCenterSubject) {
                if (autoCenterSubject != null) {
                    AutoCenterProvider.getAutoCenterCubes(new Interfaces.onAutoCenterCubesReceivedListener() {
                        @Override
                        public void onAutoCenterCubesReceived(final ArrayList<CarSegment> cars) {
                            if(cars !=null && cars.size()>0) {
                                if (context != null) {
                                    // Inflation and the listener call run on the UI thread
                                    // whichever thread the provider callback arrives on; the
                                    // null-result branches call the listener directly from the
                                    // callback thread.
                                    context.runOnUiThread(new Runnable() {
                                        public void run() {
                                            listener.onViewCreated(initializeAutoCenterView(context, autoCenterSubject, cars));
                                        }
                                    });
                                }
                            }else{
                                listener.onViewCreated(null);
                            }
                        }
                    });
                } else {
                    listener.onViewCreated(null);
                }
            }
        });
    }

    /**
     * Requires a non-null autoCenter, whose strip texts and logo URL fill the title strip; the
     * strip is then embedded in the returned slider rather than returned itself.
     */
    private static View initializeAutoCenterView(Context context, AutoCenterSubject autoCenter, ArrayList<CarSegment> cars) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout parameters from the XML root are not applied until
        // the view is added to a container.
        View view = inflater.inflate(R.layout.custom_list, null);
        TextView startText = (TextView) view.findViewById(R.id.title_strip_start_text);
        TextView endText = (TextView) view.findViewById(R.id.title_strip_end_text);
        startText.setText(autoCenter.titleStripStartText);
        endText.setText(autoCenter.titleStripEndText);
        ImageView logo = (ImageView) view.findViewById(R.id.logo_url);
        ImagesUtil.setImageWithGlide(context.getApplicationContext(),autoCenter.logoUrl,logo);
        return getCarSlider(context, cars, inflater, view);
    }

    private static View getCarSlider(final Context context, ArrayList<CarSegment> cars, LayoutInflater inflater, View title) {
        ViewGroup carSlider = (ViewGroup) inflater.inflate(R.layout.car_slider, null);
        ((LinearLayout) carSlider.findViewById(R.id.auto_center_title)).addView(title);

        LinearLayout carContainer = (LinearLayout) carSlider.findViewById(R.id.car_slider_car_container);

        L.i("AutoCenter", "cars size :  "+cars.size());
        // Walks the list backwards and appends, so the container shows items in reverse order: for
        // [A, B, C] with B disabled, the children are C then A, left to right, and A sits at the
        // right edge.
        for (int i = cars.size() - 1; i >= 0; i--) {
            final CarSegment carSegment = cars.get(i);
            if (carSegment.mIsEnabled) {
                View child = inflater.inflate(R.layout.car_slider_item, null);

                LinearLayout opacityText = (LinearLayout) child.findViewById(R.id.opacity_text);

                // Null or empty text leaves the overlay INVISIBLE rather than GONE, so it still
                // takes its space and items keep the same layout.
                if (carSegment.mText != null && carSegment.mText.length() > 0){
                    opacityText.setVisibility(View.VISIBLE);
                    ((TextView) child.findViewById(R.id.car_slider_text)).setText(carSegment.mText);

                }
                else{
                   opacityText.setVisibility(View.INVISIBLE);
                }
                ImageView imageView = (ImageView) child.findViewById(R.id.car_slider_image);

                Glide.with(context).load(carSegment.mImageURL).into(imageView);

                carContainer.addView(child);
                // A click opens the segment's car URL with ACTION_VIEW in whatever app handles it,
                // so context must be able to start activities.
                child.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(carSegment.mCarURL));
                        context.startActivity(intent);
                    }
                });
            }
        }

        // Together with the reverse order above, scrolling to the right end brings the first list
        // entry into view.
        final HorizontalScrollView mScrollView = (HorizontalScrollView) carSlider.findViewById(R.id.car_slider_car_scroll);
        // Keep the slider scrolled to its right end after each layout pass
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
        return carSlider;
    }
}
