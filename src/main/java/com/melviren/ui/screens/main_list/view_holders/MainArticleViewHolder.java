/*
 * Binds the lead article of the main list: a colored container, a headline, a sub-title, a comment
 * count and an image pager built from the main image followed by the slider images. Clicks and
 * pager drag state go to an OnViewPagerListener instead of the base item click, which gets null.
 * The container click is reset on every bind so it carries the current article. The headline and
 * sub-title get the same number-pattern reversal and Latin/digit prefix handling as the other
 * article rows.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.custom.CirclePageIndicator;
import com.melviren.ui.custom.UrlImagesViewPager;
import com.melviren.utils.Interfaces;
import com.melviren.utils.TextUtils;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;

public class MainArticleViewHolder extends BaseArticleViewHolder {

    private final TextView lblCommentCounter;
    private final View listItemCommentItem;
    private final TextView headline;
    private final TextView sc;
    private final CirclePageIndicator indicator;
    private final UrlImagesViewPager viewPager;
    private final LinearLayout backGroundRootView;
    private final Interfaces.OnViewPagerListener listener;

    public MainArticleViewHolder(View itemView, RequestManager requestManager, int colorId,
                                 Interfaces.OnViewPagerListener listener) {
        // Passing null means the base class registers no row click; clicks come from the container
        // and the pager instead.
        super(itemView, requestManager, null);
        this.listener = listener;
        listItemCommentItem = itemView.findViewById(R.id.list_item_comment_parent);
        lblCommentCounter = (TextView) itemView.findViewById(R.id.lblCommentCounter);
        indicator = (CirclePageIndicator) itemView.findViewById(R.id.pager_indicator);
        viewPager = (UrlImagesViewPager) itemView.findViewById(R.id.url_images_view_pager);
        backGroundRootView = (LinearLayout) itemView.findViewById(R.id.list_item_blue_container);
        // mutate() gives this view its own drawable state, so setting the color does not change
        // other views that share the same background. The background must be a GradientDrawable or
        // the cast fails.
        GradientDrawable shape = (GradientDrawable) backGroundRootView.getBackground().mutate();
        shape.setColor(colorId);
        shape.invalidateSelf();
        headline = (TextView) itemView.findViewById(R.id.main_headline);
        sc = (TextView) itemView.findViewById(R.id.main_sc);

        Utils.fixGravity(headline);
        Utils.fixGravity(sc);

        // The listeners are registered once per holder rather than on each bind, so rebinding does
        // not add more of them.
        setListeners();
    }


    private void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    // Dragging reports true and idle reports false. The settling state reports
                    // nothing, so after a fling the last value stays true until the pager goes
                    // idle.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        listener.OnViewPagerScroll(false);
                    } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        listener.OnViewPagerScroll(true);
                    }
                }
            }
        });

        viewPager.setOnViewPagerItemClickListener(articleObj -> {
            if (listener != null)
                listener.OnClicked(articleObj);
        });

    }

    @Override
    public void setDataInViews(Article data) {
        backGroundRootView.setOnClickListener((View view) -> {
            if (listener != null)
                listener.OnClicked(data);
        });

        String articleStr = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data.getTitleAccordingToType());
        String scStr = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data.getScTitle());

        // Ten or more comments show the counter, for example "12". With "9" the counter is hidden
        // with GONE, which, unlike ArticleViewHolder, frees its space.
        if (Integer.parseInt(data.getNumberOfComments()) >= 10) {
            listItemCommentItem.setVisibility(View.VISIBLE);
            lblCommentCounter.setText("" + data.getNumberOfComments());
        } else {
            listItemCommentItem.setVisibility(View.GONE);
        }

        SpannableStringBuilder strBuilder = new SpannableStringBuilder();

        articleStr = articleStr.trim();

        // a leading right-to-left mark keeps texts starting with Latin letters or digits right-to-left
        if (TextUtils.isStartWithEnglishUnicodeOrDigits(articleStr)) {
            strBuilder.append("\u200f" + articleStr);
            headline.setText(TextUtils.formatDigitsText(strBuilder, 3100315));
        } else {
            headline.setText(articleStr);
        }


        // Replacing the whole builder content drops the headline's spans before the sub-title is
        // handled.
        strBuilder.replace(0, strBuilder.length(), scStr);

        if (TextUtils.isStartWithEnglishUnicodeOrDigits(scStr)) {
            scStr = "\u200f" + scStr;
            strBuilder.replace(0, strBuilder.length(), scStr);

            sc.setText(TextUtils.formatDigitsText(strBuilder, 3100315));
        } else {
            sc.setText(scStr);
        }
        // These calls run again after the texts are set, because the constructor's calls ran
        // before any text was bound.
        Utils.fixGravity(headline);
        Utils.fixGravity(sc);


        setMainArticleViewPager(data);
    }

    /**
     * Pager order is the main image first, then the slider URLs in array order; one main image and
     * two slider images give three pages. The indicator is passed to init together with the
     * article.
     */
    private void setMainArticleViewPager(Article data) {
        ArrayList<String> urlImages = new ArrayList<>();
        urlImages.add(data.getImageUrl());
        for (String url : data.getSliderImageUrlArray())
            urlImages.add(url);

        viewPager.init(data, urlImages, indicator);

    }
}
