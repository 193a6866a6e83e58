/*
 * Binds one category row by loading its image with Glide and setting its name. A click on either
 * the image or the title styles the title as selected and passes the row's adapter position to the
 * listener supplied at construction. The selected and deselected looks differ only in the font
 * loaded from assets, and both use black text.
 */
package com.melviren.ui.screens.recommended_videos.vod;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.video.Category;
import com.syterio.one.R;

public class VideoListCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView mCategoryImageView;
    private TextView mCategoryTitle;
    private VideoListCategoriesAdapter.CategoryClickListener videoCategoryClickListener;


    public VideoListCategoryViewHolder(@NonNull View itemView, VideoListCategoriesAdapter.CategoryClickListener videoCategoryClickListener) {
        super(itemView);
        mCategoryImageView = itemView.findViewById(R.id.category_image_view);
        mCategoryTitle = itemView.findViewById(R.id.category_title_text_view);
        mCategoryImageView.setOnClickListener(this);
        mCategoryTitle.setOnClickListener(this);
        this.videoCategoryClickListener = videoCategoryClickListener;
    }

    /**
     * A null image URL falls back to the bundled main-category drawable. Any other value is handed
     * to Glide as it is.
     */
    public void setCategoryData(Category category) {
        if (category.getImageUrl() != null) {
            Glide.with(itemView.getContext())
                    .load(category.getImageUrl())
                    .into(mCategoryImageView);
        } else {
            Glide.with(itemView.getContext())
                    .load(R.drawable.video_list_fragment_main_category_image)
                    .into(mCategoryImageView);
        }
        mCategoryTitle.setText(category.getName());
    }

    @Override
    public void onClick(View view) {
        // Styling here shows the choice at once. The adapter's wrapper listener then redraws all
        // rows from its own selected position.
        select();
        // The position is read at click time, so it follows the row's current place in the adapter
        // rather than the place where it was bound.
        videoCategoryClickListener.onCategoryClicked(getAdapterPosition());
    }

    public void select() {
        mCategoryTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
        // A new Typeface is created from the asset file on each call, so binding many rows loads
        // the font each time.
        Typeface externalFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/OpenSansHebrew-Bold.ttf");
        mCategoryTitle.setTypeface(externalFont);

    }

    public void deselect() {
        mCategoryTitle.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black));
        Typeface externalFont = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/OpenSansHebrew.ttf");
        mCategoryTitle.setTypeface(externalFont);
    }
}
