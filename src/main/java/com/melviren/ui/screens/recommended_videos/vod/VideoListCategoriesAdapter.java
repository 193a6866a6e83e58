/*
 * Shows a list of video categories in a RecyclerView and keeps track of the one row marked as
 * selected. A click inside a row reaches the wrapping listener built in onCreateViewHolder. That
 * listener records the row position, redraws every row so that only that position is bound as
 * selected, and then passes the position to the listener given to the constructor. Callers must
 * supply the list through setCategories before rows are bound, and that method does not notify the
 * adapter.
 */
package com.melviren.ui.screens.recommended_videos.vod;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.data.entities.video.Category;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListCategoriesAdapter extends RecyclerView.Adapter<VideoListCategoryViewHolder> {

    /**
     * -1 matches no row position, so every row binds deselected until a category is chosen.
     */
    private int mSelectedPosition = -1;
    private CategoryClickListener mCategoryClickListener;
    private List<Category> mCategoriesList = new ArrayList<>();



    public VideoListCategoriesAdapter(final CategoryClickListener categoryClickListener) {
        super();
        this.mCategoryClickListener = categoryClickListener;
    }

    @NonNull
    @Override
    public VideoListCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
            // Each holder gets its own wrapper listener that updates the selection here before
            // forwarding, which keeps this adapter's marked row and the outer listener in step.
            return new VideoListCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_category_view_holder, parent, false), new CategoryClickListener() {
            @Override
            public void onCategoryClicked(final int position) {
                mSelectedPosition = position;
                notifyDataSetChanged();
                mCategoryClickListener.onCategoryClicked(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VideoListCategoryViewHolder videoListCategoryViewHolder, int position) {
        // The position is used to index the list directly, so the list must hold at least
        // getItemCount entries when rows are bound.
        videoListCategoryViewHolder.setCategoryData(mCategoriesList.get(position));
        if (position == mSelectedPosition) {
            videoListCategoryViewHolder.select();
        } else {
            videoListCategoryViewHolder.deselect();
        }
    }

    @Override
    public int getItemCount() {
        return mCategoriesList.size();
    }

    /**
     * Only the reference is replaced. A later notifyDataSetChanged, such as the one in
     * signMainCategory or signCategory, is needed before the rows show the new list.
     */
    public void setCategories(final List<Category> categoriesList) {
        this.mCategoriesList = categoriesList;
    }

    /**
     * Marks position 0 and also reports it to the outer listener as if it had been clicked.
     * signMainCategory only redraws.
     */
    public void selectMainVideoCategory() {
        this.mSelectedPosition = 0;
        mCategoryClickListener.onCategoryClicked(this.mSelectedPosition);
        notifyDataSetChanged();
    }

    public void signMainCategory() {
        this.mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    public void signCategory(int position) {
        this.mSelectedPosition = position;
        notifyDataSetChanged();
    }

    public interface CategoryClickListener {
        void onCategoryClicked(final int position);
    }
}
