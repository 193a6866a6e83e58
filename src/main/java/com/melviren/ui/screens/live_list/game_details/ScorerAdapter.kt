/*
 * RecyclerView adapter for a game's scorer rows. The item count and view types come from
 * eventsList: LiveSoccerEventCubeDfp entries become a banner row built with the fragment's
 * mBannerView, and all other entries become score rows. Binding does not read eventsList. It takes
 * the home and guest events by position from the fragment's homeEventsArr and awaysEventsArr, so
 * those need an entry at every score position.
 */
package com.melviren.ui.screens.live_list.game_details

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.melviren.data.entities.livegames.LiveSoccerEvent
import com.melviren.data.entities.livegames.LiveSoccerEventCubeDfp
import com.melviren.ui.screens.main_list.view_holders.DfpBannerViewHolder
import com.syterio.one.R

class ScorerAdapter constructor(
    private val gameDetailFragment: GameDetailFragment,
    var eventsList: ArrayList<LiveSoccerEvent>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_SCORE = 1
        private const val VIEW_TYPE_CUBE_DFP = 2
    }

    /**
     * Only score rows are bound here; banner holders get nothing from this method.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ScoreViewHolder -> {
                val awayData = gameDetailFragment.awaysEventsArr.get(position)
                val homeData = gameDetailFragment.homeEventsArr.get(position)

                holder.setData(
                    homeEvent = homeData,
                    awayEvent = awayData
                )
            }
        }
    }

    override fun getItemCount() = eventsList.size

    /**
     * The view type depends on the runtime class of the item at that position.
     */
    override fun getItemViewType(position: Int) =
        if (eventsList[position] is LiveSoccerEventCubeDfp)
            VIEW_TYPE_CUBE_DFP
        else
            VIEW_TYPE_SCORE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
    {
        val vh: RecyclerView.ViewHolder
        // Any type other than VIEW_TYPE_SCORE, which here can only be VIEW_TYPE_CUBE_DFP, builds a
        // banner holder.
        if (viewType == ScorerAdapter.VIEW_TYPE_SCORE)
        {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.game_detail_score_element, parent, false)
            vh = ScoreViewHolder(v)
        }
        else
        {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.dfp_banner_view_holder, parent, false)
            vh = DfpBannerViewHolder(view, gameDetailFragment.mBannerView)
        }

        return vh
    }
}
