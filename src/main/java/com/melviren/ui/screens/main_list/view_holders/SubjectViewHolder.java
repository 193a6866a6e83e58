/*
 * Shows an ArticleSubject's subject as a headline after passing it through
 * Utils.reverseStringByPattern with NUMBER_PATTERN, then lets Utils.fixGravity adjust the headline
 * view; the row sets no click handling.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;
import android.widget.TextView;

import com.melviren.data.entities.ArticleSubject;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class SubjectViewHolder extends BaseMainListViewHolder<ArticleSubject> {

    private final TextView headline;

    public SubjectViewHolder(View itemView) {
        super(itemView);
        headline = itemView.findViewById(R.id.subject_title);
    }

    @Override
    public void setDataInViews(final ArticleSubject data) {
        headline.setText(Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data.subject));
        Utils.fixGravity(headline);
    }
}
