/*
 * Binds one row of match events, with a home side and a guest side handled the same way. A
 * non-null event is shown: its description goes through Utils.reverseStringByPattern and then
 * Utils.revSog, its typeface is set, and an icon is chosen by event type. A null event hides that
 * side. Because RecyclerView reuses holders, every call resets visibility, typeface and icon.
 */
package com.melviren.ui.screens.live_list.game_details

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melviren.data.entities.livegames.LiveSoccerEvent
import com.melviren.utils.Utils
import com.syterio.one.R

class ScoreViewHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
    private var homeScorer: TextView = itemView.findViewById(R.id.home_scorer)
    private val homeBall: ImageView = itemView.findViewById(R.id.home_ball)
    private var guestScorer: TextView = itemView.findViewById(R.id.guest_scorer)
    private var guestBall: ImageView = itemView.findViewById(R.id.guest_ball)

    /**
     * Either event may be null, and each side is decided independently.
     */
    fun setData( homeEvent: LiveSoccerEvent?, awayEvent: LiveSoccerEvent?) {

        if (homeEvent != null) {
            // Visibility is set back to VISIBLE because a reused holder may have hidden this side
            // before.
            homeBall.visibility = View.VISIBLE
            homeScorer.visibility = View.VISIBLE
            // The lowercased type drives both the bold check and the icon choice.
            val eventTypeHome = homeEvent.eventType.lowercase()
            val homeScorerData = Utils.revSog(Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, homeEvent.description))
            homeScorer.text = homeScorerData
            // Bold only for a goal whose processed text contains this literal. Every other case
            // resets to NORMAL, so a reused row never keeps bold text.
            if(eventTypeHome == "goal" && homeScorerData.contains("תוצאת"))
                homeScorer.setTypeface(null, Typeface.BOLD);
            else
                homeScorer.setTypeface(null, Typeface.NORMAL);
            Utils.fixGravity(homeScorer)
            // goal, penaltyscore and redcard each get their own icon. Any other type, including an
            // empty string, falls through to game_penmiss.
            when {
                eventTypeHome.equals("goal", ignoreCase = true) -> {
                    homeBall.setImageResource(R.drawable.game_goal)
                }
                eventTypeHome.equals("penaltyscore", ignoreCase = true) -> {
                    homeBall.setImageResource(R.drawable.game_penscore)
                }
                eventTypeHome.equals("redcard", ignoreCase = true) -> {
                    homeBall.setImageResource(R.drawable.game_redcard)
                }
                else -> {
                    homeBall.setImageResource(R.drawable.game_penmiss)
                }
            }

        }
        else{
            // INVISIBLE rather than GONE, so the empty side still takes its space in the layout.
            homeBall.visibility = View.INVISIBLE
            homeScorer.visibility = View.INVISIBLE
        }

        // Same steps as the home side, applied to the guest views.
        if (awayEvent != null) {
            guestBall.visibility = View.VISIBLE
            guestScorer.visibility = View.VISIBLE
            val eventTypeAway = awayEvent.eventType.lowercase()
            val guestScorerData = Utils.revSog(Utils.reverseStringByPattern(Utils.NUMBER_PATTERN, awayEvent.description))
            guestScorer.text = guestScorerData
            if(eventTypeAway == "goal" && guestScorerData.contains("תוצאת"))
                guestScorer.setTypeface(null, Typeface.BOLD);
            else
                guestScorer.setTypeface(null, Typeface.NORMAL);
            Utils.fixGravity(guestScorer)
            when {
                eventTypeAway.equals("goal", ignoreCase = true) -> {
                    guestBall.setImageResource(R.drawable.game_goal)
                }
                eventTypeAway.equals("penaltyscore", ignoreCase = true) -> {
                    guestBall.setImageResource(R.drawable.game_penscore)
                }
                eventTypeAway.equals("redcard", ignoreCase = true) -> {
                    guestBall.setImageResource(R.drawable.game_redcard)
                }
                else -> {
                    guestBall.setImageResource(R.drawable.game_penmiss)
                }
            }
        }
        else
        {
            guestBall.visibility = View.INVISIBLE
            guestScorer.visibility = View.INVISIBLE
        }

    }
}
