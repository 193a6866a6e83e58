/*
 * Image pager for one article. init reorders the URL list and attaches an inner adapter that loads
 * each URL with Glide into an inflated page. It also sizes the pager to a fixed aspect ratio after
 * its first layout and links or hides a page indicator. Every page click reports the same article
 * to the listener set through setOnViewPagerItemClickListener. The adapter reads mUrlArray,
 * mArticle and mLayoutInflater, so init must run before pages are created.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.utils.Interfaces;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class UrlImagesViewPager extends ViewPager {

    private Context mContext;
    private final List<String> mUrlArray = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * Cached layout params: null until the first setViewPagerSize call, then replaced by the
     * width-ratio params once layout completes.
     */
    private RelativeLayout.LayoutParams params;
    private Interfaces.OnViewPagerAdapterClickListener mOnViewPagerItemClickListener;
    private Article mArticle;

    public UrlImagesViewPager(Context context) {
        super(context);
        mContext = context;
    }

    public UrlImagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void init(Article article, ArrayList<String> urlList, CirclePageIndicator pageIndicator) {
        initArrayReversed(urlList);
        mLayoutInflater = LayoutInflater.from(mContext);
        mArticle = article;
        setAdapter(new AdapterPager());
        setViewPagerSize();
        if (pageIndicator != null) {
            // The indicator is linked only for two or more URLs; with a single image it is hidden.
            if (urlList.size() > 1) {
                pageIndicator.setViewPager(this);
            } else {
                pageIndicator.setVisibility(GONE);
            }
        }
        // Starts on the last page, which holds the original first URL. For [A, B, C] the array is
        // [A, C, B, A], and index 3 shows A.
        this.setCurrentItem(mUrlArray.size() - 1);
    }

    public void setOnViewPagerItemClickListener(Interfaces.OnViewPagerAdapterClickListener listener) {
        mOnViewPagerItemClickListener = listener;
    }


    private void setViewPagerSize() {
        if (params == null) {
            setLayoutParams(params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Height is 0.511 of the measured width, truncated to an int: a width of 1080
                    // px gives 551 px. The listener removes itself, so the resize happens once.
                    params = new RelativeLayout.LayoutParams(UrlImagesViewPager.this.getWidth(), (int) (getWidth() * 0.511));
                    setLayoutParams(params);
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            // Later init calls reuse the stored params instead of waiting for another layout pass.
            setLayoutParams(params);
        }
    }

    private void initArrayReversed(ArrayList<String> list) {
        mUrlArray.clear();
        // Copies the list back to front, then for two or more items prepends the original first
        // item again. [A, B] becomes [B, A] and then [A, B, A], while empty or one-item lists stay
        // as copied.
        for (int i = (list.size() - 1); i >= 0; i--) {
            mUrlArray.add(list.get(i));
        }
        if (mUrlArray.size() > 1) {
            mUrlArray.add(0, list.get(0));
        }
    }

    private class AdapterPager extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrlArray.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {

            View parentView = mLayoutInflater.inflate(R.layout.main_article_pager_item, container, false);
            View itemView = parentView.findViewById(R.id.main_article_item_parent);
            ImageView imageView = itemView.findViewById(R.id.pager_image);
            if (mArticle.getHasvideo().equals("true")) {
                itemView.findViewById(R.id.list_item_play_icon).setVisibility(View.VISIBLE);
            }
            if (imageView.getParent() != null) {
                container.removeView(itemView);
            }
            container.addView(itemView);
            Glide.with(mContext).load(mUrlArray.get(position)).into(imageView);
            // Every page reports the same article, whichever image was tapped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnViewPagerItemClickListener != null) {
                        mOnViewPagerItemClickListener.OnClicked(mArticle);
                    }
                }
            });
            // The returned item view is the key that isViewFromObject compares and destroyItem
            // removes.
            return itemView;  //Return the view
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
