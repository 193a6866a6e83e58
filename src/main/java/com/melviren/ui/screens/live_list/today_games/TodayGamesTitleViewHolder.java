/*
 * Binds a competition header row: the subject title and, when the subject has a league table URL,
 * a tappable container that opens a TableFragment for that URL.
 */
package com.melviren.ui.screens.live_list.today_games;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.ui.screens.table.TableFragment;
import com.syterio.one.R;

public class TodayGamesTitleViewHolder extends TodayGamesBaseViewHolder<GamesBySubject> {

    private final TextView mTitleTextView;
    private final ConstraintLayout mLeagueTableContainer;

    public TodayGamesTitleViewHolder(View itemView) {
        super(itemView);
        mTitleTextView = itemView.findViewById(R.id.subject_title);
        mLeagueTableContainer = itemView.findViewById(R.id.league_table_container);
    }

    @Override
    public void setDataInViews(GamesBySubject dataObj) {
        this.mTitleTextView.setText(dataObj.subject);

        // A null or empty URL takes the else branch, and the strip background differs between the
        // two cases.
        if (dataObj.tableUrl != null && !dataObj.tableUrl.isEmpty()) {
            mTitleTextView.setBackground(ContextCompat.getDrawable(mTitleTextView.getContext(), R.drawable.red_blue_strip));
            mLeagueTableContainer.setVisibility(View.VISIBLE);

            // The URL travels in the arguments under the key "url". The fragment is added over the
            // content frame with a back-stack entry, and commitAllowingStateLoss avoids an
            // exception if the activity state is already saved.
            mLeagueTableContainer.setOnClickListener(view -> {
                Fragment tableFragment = new TableFragment();

                Bundle args = new Bundle();
                args.putString("url", dataObj.tableUrl);
                tableFragment.setArguments(args);

                ((FragmentActivity) (itemView.getContext())).getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.content_frame, tableFragment, "Table")
                        .addToBackStack("Table")
                        .commitAllowingStateLoss();
            });
        } else {
            // The listener is cleared as well as hidden because the holder is reused, so a row
            // without a table drops the previous subject's click.
            mLeagueTableContainer.setOnClickListener(null);
            mLeagueTableContainer.setVisibility(View.GONE);
            mTitleTextView.setBackground(ContextCompat.getDrawable(mTitleTextView.getContext(), R.drawable.red_strip));
        }
    }
}
