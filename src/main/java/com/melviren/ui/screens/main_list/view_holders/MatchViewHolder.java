/*
 * Binds a Match to one row of the main list: both team names, an availability line for fixtures
 * only, a purchase or price button, and both team logos loaded through the inherited loadImage.
 * The purchased ids and the price-level-to-label map are stored by reference and read on every
 * bind, so their contents at bind time decide how the button looks. Clicks on the whole row go to
 * the supplied listener with the holder's adapter position, and the remove control hands that
 * position to the adapter's removeStreamItem.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.melviren.data.entities.Match;
import com.melviren.ui.screens.main_list.adapters.MainListAdapter;
import com.melviren.utils.Interfaces;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchViewHolder extends BaseMainListViewHolderWithGlide<Match> {
    private TextView mainHomeTeamText;
    private TextView mainAwayTeamText;
    private TextView mainInfoText;
    private final Button button;
    private final Button x;
    private ArrayList<String> purchasedList;
    private HashMap<Integer, String> itemPriceMap;
    private MainListAdapter mainListAdapter;

    public MatchViewHolder(View itemView, RequestManager glide, ArrayList<String> purchasedList, HashMap<Integer, String> itemPriceMap, MainListAdapter mainListAdapter, final Interfaces.ItemClickListener listener) {
        super(itemView, glide);
        this.purchasedList = purchasedList;
        this.itemPriceMap = itemPriceMap;
        this.mainListAdapter = mainListAdapter;
        mainHomeTeamText = itemView.findViewById(R.id.stream_in_main_home_team_text);
        mainAwayTeamText = itemView.findViewById(R.id.stream_in_main_away_team_text);
        mainInfoText = itemView.findViewById(R.id.stream_in_main_info_text);
        button = itemView.findViewById(R.id.stream_in_main_info_button);
        x = itemView.findViewById(R.id.stream_in_main_remove_button);
        // The position is read when the click happens, not when the holder is built, so the
        // listener still reports the right row after items above it are inserted or removed.
        itemView.setOnClickListener(view -> listener.onItemClicked(this.getAdapterPosition()));
    }

    @Override
    public void setDataInViews(final Match data) {
        mainHomeTeamText.setText(data.getHomeTeam());
        mainAwayTeamText.setText(data.getGuestTeam());
        // For fixtures, the localized prefix is followed directly by the time string with no
        // separator. Otherwise the text is cleared, so a recycled row never keeps the time from an
        // earlier match.
        if (data.isFixture())
            mainInfoText.setText(String.format("%s%s", itemView.getContext().getString(R.string.video_stream_available_at), data.getTimeStr()));
        else
            mainInfoText.setText("");
        // A purchased id shows the purchased label for a fixture and the watch label otherwise,
        // both on the red drawable. Any other item shows the label mapped to its price level on
        // the blue drawable; for example, level 2 shows itemPriceMap.get(2).
        if (purchasedList.contains(data.getId())) {
            button.setText(data.isFixture()?itemView.getContext().getString(R.string.video_stream_purchased): itemView.getContext().getString(R.string.video_stream_watch));
            button.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.red_divider));
        } else {
            button.setText(itemPriceMap.get(Integer.valueOf(data.getPriceLevel())));
            button.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.blue));
        }

        // This listener is replaced on every bind. Like the row listener, it reads the position at
        // click time, so removal targets the row's current place in the adapter.
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainListAdapter.removeStreamItem(getAdapterPosition());
            }
        });

        // The home and away image views are looked up on each bind rather than kept in fields.
        ImageView imageView = itemView.findViewById(R.id.stream_in_main_home_team_image);
        loadImage(data.getHomeLogo(), imageView);
        imageView = itemView.findViewById(R.id.stream_in_main_away_team_image);
        loadImage(data.getGuestLogo(), imageView);
    }
}
