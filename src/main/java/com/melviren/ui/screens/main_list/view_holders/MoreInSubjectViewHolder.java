/*
 * Row holder for a MoreInSubject item: it shows the item's more-title and reports row clicks to
 * the given listener with the holder's adapter position, read at click time.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;
import android.widget.TextView;

import com.melviren.data.entities.MoreInSubject;
import com.melviren.utils.Interfaces;
import com.syterio.one.R;

public class MoreInSubjectViewHolder extends BaseMainListViewHolder<MoreInSubject> {

    private TextView textView;

    public MoreInSubjectViewHolder(View itemView, Interfaces.ItemClickListener itemClickListener) {
        super(itemView);
        textView = itemView.findViewById(R.id.more_text);
        itemView.setOnClickListener(view -> itemClickListener.onItemClicked(this.getAdapterPosition()));
    }

    @Override
    public void setDataInViews(final MoreInSubject data) {

        textView.setText(data.getMoreTitle());
    }
}
