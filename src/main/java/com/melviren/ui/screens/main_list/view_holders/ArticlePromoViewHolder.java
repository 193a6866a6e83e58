/*
 * Binds a promoted article row: a bold external title, a fixed description from resources shown in
 * the author slot, and the promo's image. Both texts go through the number-pattern reversal. A
 * text that starts with Latin letters or digits gets a leading mark and formatDigitsText styling
 * through one shared SpannableStringBuilder; any other text is set as a plain string. Gravity is
 * fixed after the texts are set.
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

public class ArticlePromoViewHolder extends BaseArticleViewHolder {

    private final TextView headline;
    private final TextView authorTextView;
    private ImageView imageView;

    public ArticlePromoViewHolder(View itemView, RequestManager requestManager, int displayWidth,
                                  @Nullable Interfaces.ItemClickListener itemClickListener) {
        super(itemView, requestManager, itemClickListener);

        imageView = (ImageView) itemView.findViewById(R.id.small_main_image);
        headline = (TextView) itemView.findViewById(R.id.small_main_headline);
        authorTextView = (TextView) itemView.findViewById(R.id.author_text_view);

        headline.setTypeface(headline.getTypeface(), Typeface.BOLD);
        // setWidth takes pixels, so the caller must pass displayWidth in pixels.
        authorTextView.setWidth(displayWidth);
    }


    @Override
    public void setDataInViews(Article data) {
        // Promo rows use their own background color, which is set again on every bind.
        itemView.setBackgroundColor(itemView.getResources().getColor(R.color.ad_item_main_list_bg_color));
        String externalTitle = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data.getTitleExternal());

        // The description is the same for every promo row; only the title and the image come from
        // the article.
        String description = (String) itemView.getResources().getText(R.string.ad_item_description);

        description = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, description);

        SpannableStringBuilder strBuilder = new SpannableStringBuilder();

        // Trimming before the check means leading spaces cannot hide a Latin or digit first
        // character.
        externalTitle = externalTitle.trim();

        // a leading right-to-left mark keeps texts starting with Latin letters or digits right-to-left
        if (TextUtils.isStartWithEnglishUnicodeOrDigits(externalTitle)) {
            strBuilder.append("\u200f" + externalTitle);
            headline.setText(TextUtils.formatDigitsText(strBuilder, 15198183));
        } else {
            headline.setText(externalTitle);
        }


        // The builder is reused, so its whole content is replaced; the title's spans do not carry
        // over into the description.
        strBuilder.replace(0, strBuilder.length(), description);

        if (TextUtils.isStartWithEnglishUnicodeOrDigits(description)) {
            description = "\u200f" + description;
            strBuilder.replace(0, strBuilder.length(), description);

            authorTextView.setText(TextUtils.formatDigitsText(strBuilder, 15198183));
        } else {
            authorTextView.setText(description);
        }

        if (Utils.isValidString(data.getPromo().getImageUrl430_220()))
            loadImage(data.getPromo().getImageUrl430_220(), imageView);

        Utils.fixGravity(headline);
        Utils.fixGravity(authorTextView);

    }
}
