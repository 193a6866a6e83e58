/*
 * Shows a plain string item as a bold headline in the main list, after the same number-pattern
 * reversal that the other list holders apply to their texts.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.melviren.utils.Utils;
import com.syterio.one.R;

public class AdFromStringViewHolder extends BaseMainListViewHolder<String> {

    private final TextView headline;

    public AdFromStringViewHolder(View itemView) {
        super(itemView);
        headline = (TextView) itemView.findViewById(R.id.main_ads);
        // Keeps the layout's typeface family and only adds bold to it.
        headline.setTypeface(headline.getTypeface(), Typeface.BOLD);
        Utils.fixGravity(headline);
    }

    @Override
    public void setDataInViews(String data) {
        String str = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data);
        headline.setText(str);
    }
}
