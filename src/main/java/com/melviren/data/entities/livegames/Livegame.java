/*
 * Maps one livegame XML element to strings for scores, status, icons, teams and TV channel, plus
 * nested home and guest event lists and a promo. Every element is optional, so any field may be
 * null after parsing. The status helpers compare condition and periodType against Constants.Game
 * values. setMinuteToDisplay picks what to show in a TextView, checking half-time, then penalties,
 * then finished, then basketball, before it falls back to the minute.
 */
package com.melviren.data.entities.livegames;

import android.content.res.Resources;
import android.widget.TextView;

import com.melviren.constants.Constants;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "livegame", strict = false)
public class Livegame extends BaseLiveGamesObject {

	@Element(name = "LiveID", required = false)
	public String liveID;

	@Element(name = "GameMinute", required = false)
	public String gameMinute;

	@Element(name = "Condition", required = false)
	public String condition;

	@Element(name = "PeriodType", required = false)
	public String periodType;

	@Element(name = "GameType", required = false)
	public String gameType;

	@Element(name = "HomeScore", required = false)
	public String homeScore;

	@Element(name = "GuestScore", required = false)
	public String guestScore;

	@Element(name = "HomeHalfScore", required = false)
	public String homeHalfScore;

	@Element(name = "GuestHalfScore", required = false)
	public String guestHalfScore;

	@Element(name = "PenaltyHomeScore", required = false)
	public String penaltyHomeScore;

	@Element(name = "PenaltyGuestScore", required = false)
	public String penaltyGuestScore;
	
	@Element(name = "HomeIcon", required = false)
	public String homeIcon;

	@Element(name = "HomeIcon111", required = false)
	public String homeIcon111;
	
	@Element(name = "HomeIcon50", required = false)
	public String homeIcon50;
	
	@Element(name = "GuestIcon", required = false)
	public String guestIcon;
	
	@Element(name = "GuestIcon50", required = false)
	public String guestIcon50;
	
	@Element(name = "GuestIcon111", required = false)
	public String guestIcon111;

	@Element(name = "StartTime", required = false)
	public String startTime;

	@Element(name = "HomeTeam", required = false)
	public String homeTeam;

	@Element(name = "GuestTeam", required = false)
	public String guestTeam;

	@Element(name = "GameDate", required = false)
	public String gameDate;

	@Element(name = "HasEvents", required = false)
	public String hasEvents;

	@Element(name = "GuestEvents", required = false)
	public GuestEvents guestEvents;

	@Element(name = "HomeEvents", required = false)
	public HomeEvents homeEvents;

	@Element(name = "Promo", required = false)
	public Promo promo;

	@Element(name = "TVChannelID", required = false)
	public String tvChannelID;

	/**
	 * Starts as an empty string, which stays in place when the TVChannelName element is absent.
	 */
	@Element(name = "TVChannelName", required = false)
	public String tvChannelName = "";
	
	public String getLiveID() {
		return liveID;
	}

	public String getGameMinute() {
		return gameMinute;
	}

	public String getCondition() {
		return condition;
	}

	public String getPeriodType() {
		return periodType;
	}

	public String getGameType() {
		return gameType;
	}

	public String getHomeScore() {
		return homeScore;
	}

	public String getGuestScore() {
		return guestScore;
	}

	public String getHomeHalfScore() {
		return homeHalfScore;
	}

	public String getGuestHalfScore() {
		return guestHalfScore;
	}
	
	public String getPenaltyHomeScore() {
		return penaltyHomeScore;
	}
	
	public String getPenaltyGuestScore() {
		return penaltyGuestScore;
	}

	/**
	 * Returns the 111 variant, not the plain HomeIcon field; getHomeIconField gives the plain one.
	 */
	public String getHomeIcon() {
		return homeIcon111;
	}
	
	public String getHomeIconField() {
		return homeIcon;
	}
	
	public String getHomeIcon50() {
		return homeIcon50;
	}
	
	public String getHomeIcon111() {
	    return homeIcon111;
	}
	
	public String getGuestIconField() {
        return guestIcon;
    }

	/**
	 * Likewise returns guestIcon111; getGuestIconField returns the plain GuestIcon value.
	 */
	public String getGuestIcon() {
		return guestIcon111;
	}
	
	public String getGuestIcon50() {
        return guestIcon50;
    }
	
	public String getGuestIcon111() {
	    return guestIcon111;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getHomeTeam() {
		return homeTeam;
	}

	public String getGuestTeam() {
		return guestTeam;
	}

	public String getGameDate() {
		return gameDate;
	}

	public String getHasEvents() {
		return hasEvents;
	}

	public Promo getPromo() {
		return promo;
	}

	public String getTvChannelID() {
		return tvChannelID;
	}

	public String getTvChannelName() {
		return tvChannelName;
	}
	
	/**
	 * Writes the status label into the given view. The first matching case wins, so a game whose
	 * period is the half-time break shows the half-time text even if its condition is ended.
	 */
	public void setMinuteToDisplay(Resources mResources,
        TextView mGameTimeTextView) {

    	if (isHalfTimeBreak()) {
    	    mGameTimeTextView.setText(mResources
    	            .getString(R.string.half_time));
    	} else if ((getPeriodType() != null) && (getPeriodType().equals(Constants.Game.PERIOD_TYPE_PENALTIES))) {
    		// This period check is case-sensitive, while isPenalties ignores case.
    		mGameTimeTextView.setText(R.string.penalties);
    	} else if (isFinished()) {
    	    mGameTimeTextView.setText(mResources.getText(R.string.end));
    	} else if (Constants.Game.GAME_TYPE_BASKETBALL.equals(getGameType())) { // basketball, display start time
            // Basketball games show the raw start time instead of a minute.
            mGameTimeTextView.setText(getStartTime());
        } else {
    	    // All other games fill the item_game_live_time_text format with gameMinute, which may
    	    // be null if the element was absent.
    	    mGameTimeTextView.setText(mResources.getString(R.string.item_game_live_time_text,
    	            gameMinute));
    	}
    }
    
    private boolean isHalfTimeBreak() {
        return ((getPeriodType() != null) && (getPeriodType().equals(Constants.Game.PERIOD_TYPE_HALF_TIME_BREAK)));
    }
    
    /**
     * True for either ended condition, plain or with penalties.
     */
    public boolean isFinished() {
        return (isEnded() || isEndedWithPenalties());
    }

    /**
     * True when the period is penalties, or when both penalty scores pass hasScore; for example,
     * penaltyHomeScore "4" with penaltyGuestScore "-1" and no penalties period gives false.
     */
    public boolean isPenalties() {
        boolean isPeriodTypePenalties = Utils.isValidString(periodType) &&
                        periodType.equalsIgnoreCase(Constants.Game.PERIOD_TYPE_PENALTIES);
        boolean isPenaltyScoreAvailable = (hasScore(penaltyGuestScore) && hasScore(penaltyHomeScore));
        return isPeriodTypePenalties || isPenaltyScoreAvailable;
    }
    
    /**
     * Each condition check ignores case and returns false on a null condition instead of throwing.
     */
    public boolean isNotStarted() {
        return ((getCondition() != null) && getCondition().equalsIgnoreCase(Constants.Game.CONDITION_NOT_STARTED));
    }
    
    public boolean isEndedWithPenalties() {
    	 return ((getCondition() != null) && getCondition().equalsIgnoreCase(Constants.Game.CONDITION_ENDED_WITH_PENALTIES));
    }
    
    public boolean isEnded() {
        return ((getCondition() != null) && getCondition().equalsIgnoreCase(Constants.Game.CONDITION_ENDED));
    }

    public boolean isActive() {
        return ((getCondition() != null) && getCondition().equalsIgnoreCase(Constants.Game.CONDITION_ACTIVE));
    }

	/**
	 * A score counts only if it passes Utils.isValidString and is not the text "-1", which this
	 * method treats as no score.
	 */
	public boolean hasScore(String score){
			return Utils.isValidString(score) && !score.equalsIgnoreCase("-1");
		}


}
