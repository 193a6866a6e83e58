/*
 * Fills a header card for one article with a campaign-colored container, the headline and
 * secondary title, an optional comment counter and an image pager. Text that begins with Latin
 * letters or digits gets right-to-left handling. init must be called after construction; it stores
 * the article and the listener that the container click and the pager callbacks share. Pager drags
 * and item clicks are forwarded to that listener, which may be null.
 */
package com.melviren.ui.screens.main_list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.custom.CirclePageIndicator;
import com.melviren.ui.custom.UrlImagesViewPager;
import com.melviren.utils.Interfaces;
import com.melviren.utils.TextUtils;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;

public class MainArticleView extends RelativeLayout {
    private Interfaces.OnViewPagerListener mListener;
    private Article mArticle;

    /**
     * Each constructor inflates list_item_header_blue_bg into this layout, so the child views
     * looked up in init exist right after construction.
     */
    public MainArticleView(Context context) {
        super(context);
        inflate(getContext(), R.layout.list_item_header_blue_bg,this);
    }

    public MainArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.list_item_header_blue_bg,this);
    }

    public MainArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.list_item_header_blue_bg,this);
    }

    /**
     * campaignColor is an ARGB int written into the container's background; with a null listener,
     * clicks and scroll events are dropped.
     */
    public void init(final Article article,int campaignColor,Interfaces.OnViewPagerListener listener){
        mListener = listener;
        mArticle = article;
        View comment = findViewById(R.id.list_item_comment_parent);
        TextView tvCommentCounter = (TextView) findViewById(R.id.lblCommentCounter);
        LinearLayout llBlue = (LinearLayout) findViewById(R.id.list_item_blue_container);
        // mutate() gives this view its own drawable state, so the color does not spread to other
        // views that use the same background resource; the background must be a GradientDrawable
        // or the cast throws.
        GradientDrawable mainBackground= (GradientDrawable) llBlue.getBackground().mutate();
        mainBackground.setColor(campaignColor);
        mainBackground.invalidateSelf();
        TextView headline = (TextView) findViewById(R.id.main_headline);
        TextView sc = (TextView) findViewById(R.id.main_sc);
        // Both texts pass through Utils.reverseStringByPattern with NUMBER_PATTERN before they are
        // displayed.
        String headlineText = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, article.getTitleAccordingToType());
        String ss = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, article.getScTitle());

        // The counter appears only at ten comments or more; below that its visibility stays as the
        // layout defines it. parseInt throws NumberFormatException if the count is not a plain
        // integer string.
        if (Integer.parseInt(article.getNumberOfComments()) >= 10) {
            comment.setVisibility(View.VISIBLE);
            tvCommentCounter.setText("" + article.getNumberOfComments());
        }

        Utils.fixGravity(headline);
        Utils.fixGravity(sc);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Trimming makes the start-of-text check look at the first visible character instead of
        // leading whitespace.
        headlineText = headlineText.trim();
        // Texts starting with Latin letters or digits get a right-to-left mark prefix
        if (TextUtils.isStartWithEnglishUnicodeOrDigits(headlineText)) {
            ssb.append("\u200f" + headlineText);
            headline.setText(TextUtils.formatDigitsText(ssb, 3100315));
        } else
            headline.setText(headlineText);

            // The same builder is reused: its headline content is replaced with ss before the
            // secondary title is checked.
            ssb.replace(0,ssb.length(),ss);
            if (TextUtils.isStartWithEnglishUnicodeOrDigits(ss)) {
                ss = "\u200f"+ss;
                ssb.replace(0,ssb.length(),ss);
                sc.setText(TextUtils.formatDigitsText(ssb,3100315));
            } else {
                // Otherwise sc shows the plain string ss.
                sc.setText(ss);
            }

        // Gravity is applied again now that both views hold their final text.
        Utils.fixGravity(headline);
        Utils.fixGravity(sc);
        setMainArticleViewPager(article);
        llBlue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.OnClicked(article);
                }
            }
        });

    }

    public Article getArticle(){
        return mArticle;
    }


    /**
     * The main image URL comes first and every slider image follows, so pager position 0 always
     * shows the article's main image; a null slider array throws in the loop.
     */
    private void setMainArticleViewPager(Article article) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(article.getImageUrl());
        for (String u : article.getSliderImageUrlArray()) {
            urls.add(u);
        }

        CirclePageIndicator circlePageIndicator =
                (CirclePageIndicator) findViewById(R.id.pager_indicator);

        UrlImagesViewPager mUrlImagesViewPager = (UrlImagesViewPager) findViewById(R.id.url_images_view_pager);
        mUrlImagesViewPager.init(article,urls, circlePageIndicator);
        mUrlImagesViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Only the idle and dragging states are reported and settling is ignored, so the
            // listener gets true when a drag starts and false once the pager comes to rest.
            @Override
            public void onPageScrollStateChanged(int state) {

                if (mListener != null){
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        mListener.OnViewPagerScroll(false);
                    } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        mListener.OnViewPagerScroll(true);
                    }
                }
            }
        });

        mUrlImagesViewPager.setOnViewPagerItemClickListener(new Interfaces.OnViewPagerAdapterClickListener() {

            @Override
            public void OnClicked(Article article) {
                if (mListener != null){
                    mListener.OnClicked(article);
                }
            }

        });

    }
}
