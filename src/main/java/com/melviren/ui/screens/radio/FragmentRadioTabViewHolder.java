/*
 * Row holder for one RadioArticle in a radio tab list: binding loads the article image with Glide
 * and sets the title and date text. Clicks on the root LinearLayout, with the holder itself as the
 * click listener, become the holder's current adapter position. That position goes to a
 * RadioSelectionListener, which the adapter maps back to an article.
 */
package com.melviren.ui.screens.radio;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.radiosegments.RadioArticle;
import com.syterio.one.R;

public class FragmentRadioTabViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView mImageView;
    private TextView mTitleTextView, mDateTextView;
    private RadioFragmentTabAdapter.RadioSelectionListener mListener;

    public FragmentRadioTabViewHolder(@NonNull View itemView, RadioFragmentTabAdapter.RadioSelectionListener listener) {
        super(itemView);
        mImageView = itemView.findViewById(R.id.radio_item_view_holder_image_view);
        mTitleTextView = itemView.findViewById(R.id.radio_item_view_holder_title);
        mDateTextView = itemView.findViewById(R.id.radio_item_view_holder_date);
        ((LinearLayout) itemView.findViewById(R.id.radio_fragment_item_root_view)).setOnClickListener(this);
        mListener = listener;
    }

    public void setDataInViews(RadioArticle radioArticle) {
        Glide.with(itemView.getContext()).load(radioArticle.getImageUrl()).into(mImageView);
        mTitleTextView.setText(radioArticle.getTitle());
        mDateTextView.setText(radioArticle.getArticleDateStr());
    }

    @Override
    public void onClick(View v) {
        mListener.onSelect(getAdapterPosition());
    }
}
