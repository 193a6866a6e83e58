/*
 * Binds a regular article row: a bold headline, an author line, a comment counter shown only at
 * ten or more comments, a play icon for video articles, and the 430x220 image. The headline and
 * author go through the number-pattern reversal. Either one that starts with Latin letters or
 * digits is prefixed and styled with formatDigitsText through one reused SpannableStringBuilder.
 * Row clicks are wired in the base class.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.utils.Interfaces;
import com.melviren.utils.TextUtils;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class ArticleViewHolder extends BaseArticleViewHolder {

    private final View listItemHeaderCommentParent;
    private final TextView lblCommentCounter;
    private final TextView headline;
    private final TextView authorTextView;
    private final ImageView imgView;

    public ArticleViewHolder(View itemView, RequestManager requestManager, int displayWidth,
                             @Nullable Interfaces.ItemClickListener itemClickListener) {
        super(itemView, requestManager, itemClickListener);

        listItemHeaderCommentParent = itemView.findViewById(R.id.list_item_header_comment_parent);
        lblCommentCounter = (TextView) itemView.findViewById(R.id.lblCommentCounter);
        headline = (TextView) itemView.findViewById(R.id.small_main_headline);
        authorTextView = (TextView) itemView.findViewById(R.id.author_text_view);
        imgView = (ImageView) itemView.findViewById(R.id.small_main_image);

        authorTextView.setWidth(displayWidth);
        headline.setTypeface(headline.getTypeface(), Typeface.BOLD);

    }


    @Override
    public void setDataInViews(Article data) {
        String headlineText = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN,data.getTitleExternal());
        String authorText = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data.getAuthor());

        // getNumberOfComments must hold a decimal integer, or Integer.parseInt throws
        // NumberFormatException.
        setCommentsViewVisibility(Integer.parseInt(data.getNumberOfComments()), listItemHeaderCommentParent, lblCommentCounter);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder();

        headlineText = headlineText.trim();

        // a leading right-to-left mark keeps texts starting with Latin letters or digits right-to-left
        if (TextUtils.isStartWithEnglishUnicodeOrDigits(headlineText)) {
            strBuilder.append("\u200f" + headlineText);
            headline.setText(TextUtils.formatDigitsText(strBuilder, 15198183));
        } else {
            headline.setText(headlineText);
        }


        // Replacing the whole builder content drops the headline's spans before the author text is
        // handled. In the plain branch the builder's content is not used.
        strBuilder.replace(0, strBuilder.length(), authorText);

        if (TextUtils.isStartWithEnglishUnicodeOrDigits(authorText)) {
            authorText = "\u200f" + authorText;
            strBuilder.replace(0, strBuilder.length(), authorText);

            authorTextView.setText(TextUtils.formatDigitsText(strBuilder, 15198183));
        } else {
            authorTextView.setText(authorText);
        }

        // This is an exact, case-sensitive match: only the string "true" shows the icon. INVISIBLE
        // keeps the icon's space, so the row layout does not shift.
        if (data.getHasvideo().equals("true")) {
            itemView.findViewById(R.id.list_item_play_icon).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.list_item_play_icon).setVisibility(View.INVISIBLE);
        }
        if (Utils.isValidString(data.getImageurl430x220()))
            loadImage(data.getImageurl430x220(), imgView);

        Utils.fixGravity(headline);
        Utils.fixGravity(authorTextView);
    }

    /**
     * Example: 10 comments shows the block with "10". With 9 comments the block becomes INVISIBLE,
     * so its space stays reserved.
     */
    private void setCommentsViewVisibility(int numberOfComments, View listItemHeaderCommentParent, TextView lblCommentCounter) {
        if (numberOfComments >= 10) {
            listItemHeaderCommentParent.setVisibility(View.VISIBLE);
            lblCommentCounter.setText("" + numberOfComments);
        } else {
            listItemHeaderCommentParent.setVisibility(View.INVISIBLE);
        }
    }
}
