/*
 * Binds one game row: team names and icons, either the start time or the live score, a TV channel
 * or penalty result line, and either a promo image or the game minute. Each bind sets or clears
 * every view it touches, since RecyclerView reuses the holder for other games. Tapping the row
 * reports an analytics page and adds a GameDetailFragment over the content frame; tapping a promo
 * reports it and opens its link. The Context given to the constructor must be an Activity, because
 * both click handlers cast it.
 */
package com.melviren.ui.screens.live_list.today_games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melviren.data.entities.livegames.Livegame;
import com.melviren.ui.screens.live_list.game_details.GameDetailFragment;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.ImagesUtil;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class TodayGamesGameViewHolder extends TodayGamesBaseViewHolder<Livegame> {

    private final TextView mHomeTeamTextView;
    private final TextView mGuestTeamTextView;
    private final TextView mGameTimeTextView;
    private final TextView mScoreOrSchedule;
    private final TextView mChannel;
    private final ImageView homeTeamIcon;
    private final ImageView guestTeamIcon;
    private final ImageView mPromoImageView;
    private final LinearLayout mRootView;
    private final Context context;
    private final View root;


    public TodayGamesGameViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.root = itemView;
        mPromoImageView = itemView.findViewById(R.id.item_today_games_games_winner_imageView);

        mGuestTeamTextView = itemView.findViewById(R.id.item_today_games_games_guest_team_text_view);
        mScoreOrSchedule = itemView.findViewById(R.id.item_today_games_games_details_text_view);
        mHomeTeamTextView = itemView.findViewById(R.id.item_today_games_games_home_team_text_view);

        homeTeamIcon = itemView.findViewById(R.id.item_today_games_games_home_team_image_view);
        guestTeamIcon = itemView.findViewById(R.id.item_today_games_games_guest_team_image_view);

        mGameTimeTextView = itemView.findViewById(R.id.item_today_games_games_time_text_view);
        mRootView = itemView.findViewById(R.id.item_today_games_root_view);
        mChannel = itemView.findViewById(R.id.item_today_games_games_details_channel);
    }

    @Override
    public void setDataInViews(Livegame dataObj) {
        setHomeTeamData(dataObj);
        setGuestTeamData(dataObj);
        SetScoreOrSchedule(dataObj);
        setPromoOrStatus(dataObj);
        setGameEvents(dataObj);

    }

    /**
     * A null name or icon clears the view, so a recycled row never shows the previous game's team.
     */
    private void setHomeTeamData(Livegame data) {
        if (data.getHomeTeam() != null) {
            mHomeTeamTextView.setText(data.getHomeTeam());
        } else {
            mHomeTeamTextView.setText(null);
        }
        if (data.getHomeIcon() != null) {
            ImagesUtil.setImageWithGlide(root.getContext(), data.getHomeIcon(), homeTeamIcon);
        } else {
            homeTeamIcon.setImageDrawable(null);
        }
    }

    private void setGuestTeamData(Livegame data) {
        if (data.getGuestTeam() != null) {
            mGuestTeamTextView.setText(data.getGuestTeam());
        } else {
            mGuestTeamTextView.setText(null);
        }
        if (data.getGuestIcon() != null) {
            ImagesUtil.setImageWithGlide(root.getContext(), data.getGuestIcon(), guestTeamIcon);
        } else {
            guestTeamIcon.setImageDrawable(null);
        }

    }

    private void SetScoreOrSchedule(Livegame data) {
        String startTime = data.getStartTime();
        String homeScorePenalties = data.getPenaltyHomeScore();
        String guestScorePenalties = data.getPenaltyGuestScore();
        String channel = data.getTvChannelName();

        if (data.isNotStarted()) {
            mScoreOrSchedule.setText(startTime);
        } else {
            // The format receives the guest score before the home score.
            mScoreOrSchedule.setText(itemView.getResources().getString(R.string.item_game_live_score_text, data.getGuestScore(), data.getHomeScore()));
        }

        // If the game has not started, or has started without penalties, showTvChannelIfValid
        // decides the channel line. During or after a shoot-out the line always shows the penalty
        // result instead, with the home score first.
        if (data.isNotStarted()) {
            showTvChannelIfValid(data, channel);
        } else if (!data.isPenalties() && !data.isEndedWithPenalties()) {
            showTvChannelIfValid(data, channel);
        } else {
            mChannel.setVisibility(View.VISIBLE);
            mChannel.setText(context.getString(R.string.penalties_result, homeScorePenalties, guestScorePenalties));
        }
    }

    private void showTvChannelIfValid(Livegame data, String channel) {
        // INVISIBLE rather than GONE keeps the line's space in the layout, and a finished game
        // never shows its channel.
        if (Utils.isValidString(channel) && !data.isFinished()) {
            mChannel.setVisibility(View.VISIBLE);
            mChannel.setText(channel);
        } else {
            mChannel.setVisibility(View.INVISIBLE);
        }
    }

    private void setPromoOrStatus(final Livegame livegame) {
        // Cleared on every bind so a recycled row keeps no image or click from the previous game.
        mPromoImageView.setImageDrawable(null);
        mPromoImageView.setOnClickListener(null);
        // A cleared listener still leaves the view clickable, which would swallow the row's tap.
        mPromoImageView.setClickable(false);
        if (livegame.isNotStarted()) {
            mGameTimeTextView.setVisibility(View.GONE);
            mPromoImageView.setVisibility(View.VISIBLE);
            // Without a promo, or with an invalid image URL, the image view stays visible but
            // empty and not clickable.
            if (livegame.getPromo() != null) {
                if (Utils.isValidString(livegame.getPromo().getImageURL2())) {
                    ImagesUtil.setImageWithGlide(root.getContext().getApplicationContext(), livegame.getPromo().getImageURL2(), mPromoImageView);
                    // Setting a listener makes the view clickable again. The analytics path ends
                    // with the promo id, and the link opens through ACTION_VIEW.
                    mPromoImageView.setOnClickListener(view -> {
                        AnalyticsReporter.reportPage((Activity) context, String.format("/ONE/Promo/%s", livegame.getPromo().getiD()));

                        Intent in = new Intent(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(livegame.getPromo().getUrL()));
                        itemView.getContext().startActivity(in);
                    });
                }
            }
        } else {
            mPromoImageView.setVisibility(View.GONE);
            mGameTimeTextView.setVisibility(View.VISIBLE);
            // Livegame fills this text view with the minute itself.
            livegame.setMinuteToDisplay(itemView.getResources(), mGameTimeTextView);
        }
    }

    private void setGameEvents(final Livegame data) {
        mRootView.setOnClickListener(v -> {
            AnalyticsReporter.reportPage((Activity) context, "/ONE/Page/GameInfo/From_Live");
            // The game id reaches the detail screen through static fields on GameDetailFragment,
            // which are set before the fragment is created and added.
            GameDetailFragment.isShow = true;
            GameDetailFragment.gameId = data.getLiveID();
            // The fragment is added on top of the current content rather than replacing it, with a
            // back-stack entry so Back removes it. commitAllowingStateLoss does not throw after
            // the activity state is saved, but the transaction may then be lost.
            GameDetailFragment gameDetailFragment = new GameDetailFragment();
            ((FragmentActivity) (itemView.getContext())).getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content_frame, gameDetailFragment, "GameDetail")
                    .addToBackStack("GameDetail")
                    .commitAllowingStateLoss();
        });
    }
}
