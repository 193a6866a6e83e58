/*
 * Binds a game row: a minute/status label, home and guest names, a score and both team logos. The
 * minute text comes from one if-else chain over the period type, an end-of-game check and the
 * condition. Holders are recycled, so each bind first restores the minute gravity and hides the
 * extra-time label that an earlier bind may have changed. Logos load through Glide when their URL
 * is valid and are cleared otherwise.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.melviren.constants.Constants;
import com.melviren.data.entities.Game;
import com.melviren.utils.Interfaces;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class GameViewHolder extends BaseMainListViewHolderWithGlide<Game> {
    private final TextView minute;
    /**
     * Read from the layout once, so each bind can undo the right alignment that the ended-game
     * branch sets.
     */
    private final int defaultMinuteGravity;
    private final TextView gameStatus;
    private final ImageView teamLogo1;
    private final TextView nameHome;
    private final TextView score;
    private final TextView nameGuest;
    private final ImageView teamLogo2;

    public GameViewHolder(View itemView, RequestManager glide,
                          Interfaces.ItemClickListener itemClickListener) {
        super(itemView, glide);

        minute = (TextView) itemView.findViewById(R.id.my_teams_minute);
        defaultMinuteGravity = minute.getGravity();
        gameStatus = (TextView) itemView.findViewById(R.id.my_teams_game_status);
        gameStatus.setVisibility(View.GONE);
        teamLogo1 = (ImageView) itemView.findViewById(R.id.my_teams_logo1);
        nameHome = (TextView) itemView.findViewById(R.id.my_teams_name1);
        score = (TextView) itemView.findViewById(R.id.my_teams_score);
        nameGuest = (TextView) itemView.findViewById(R.id.my_teams_name2);
        teamLogo2 = (ImageView) itemView.findViewById(R.id.my_teams_logo2);

        // The listener is used without a null check, so it must be non-null. The adapter position
        // is read at click time.
        itemView.setOnClickListener(view ->
                itemClickListener.onItemClicked(getAdapterPosition()));
    }

    @Override
    public void setDataInViews(Game data) {
        minute.setGravity(defaultMinuteGravity);
        gameStatus.setVisibility(View.GONE);
        // Order matters: penalties is checked before the end-of-game test, so a penalties period
        // shows the penalties label even when isEndGame is true for its start time.
        if (data.getPerioidType().equals(Constants.Game.PERIOD_TYPE_PENALTIES)) {
            minute.setText(R.string.penalties);
        } else if (Utils.isEndGame(data.getStartTime())) {
            minute.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            minute.setText(Utils.toEndedHebrew(itemView.getContext().getApplicationContext(), data.getStartTime()));
        } else if (data.getPerioidType().equals(Constants.Game.PERIOD_TYPE_HALF_TIME_BREAK)) {
            minute.setText(R.string.half_time);
        }else if (data.getPerioidType().equalsIgnoreCase(Constants.Game.PERIOD_TYPE_OVERTIME)){
            minute.setText(String.format("%s %s", itemView.getContext().getText(R.string.minute), data.getStartTime()));
            gameStatus.setVisibility(View.VISIBLE);
            gameStatus.setText(R.string.extra_time);
        }else if (data.getCondition().equals(Constants.Game.CONDITION_ACTIVE) && !data.getGameType().equals(Constants.Game.GAME_TYPE_BASKETBALL)) {
            minute.setText(String.format("%s %s", itemView.getContext().getText(R.string.minute), data.getStartTime()));
        }
        else if (data.getCondition().equals(Constants.Game.CONDITION_ACTIVE) && data.getGameType().equals(Constants.Game.GAME_TYPE_BASKETBALL)) {
            minute.setText(data.getStartTime());
        }else {
            minute.setText(data.getStartTime());
        }
        String homeTeam = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data.getHomeTeam());
        String guestTeam = Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, data.getGuestTeam());
        nameHome.setText(homeTeam);
        // The guest score comes first: guest 2 and home 1 gives "2 - 1".
        score.setText(String.format("%s - %s", data.getGuestScore(), data.getHomeScore()));
        nameGuest.setText(guestTeam);
        String homeIcon = data.getHomeIcon();
        String guestIcon = data.getGuestIcon();
        // Clearing the drawable when there is no valid URL keeps a recycled row from showing a
        // previous game's logo.
        if (Utils.isValidString(homeIcon))
            loadImage(homeIcon, teamLogo1);
        else
            teamLogo1.setImageDrawable(null);

        if (Utils.isValidString(guestIcon))
            loadImage(guestIcon, teamLogo2);
        else
            teamLogo2.setImageDrawable(null);
    }
}
