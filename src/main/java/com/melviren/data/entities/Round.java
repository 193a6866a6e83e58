/*
 * Holds one round of a table (its id, name, date and list of matches) and can produce a copy with
 * old matches removed. getFilteredRound works on a clone that shares this round's match list, so
 * the matches it removes also leave this round. Lookups by id scan the list in order.
 */
package com.melviren.data.entities;

import java.util.ArrayList;
import java.util.Date;

public class Round implements VideoStreamListObject {
	private String mTableName;
	private String mRoundId;
	private String mRoundName;
	
	private Date mDate;
	
	private ArrayList<Match> mMatches;
    /**
     * Both windows are 10,800,000 ms, or three hours, so purchased and other matches are kept for
     * the same time after their start.
     */
    private final int FILTER_TIME_PURCHASED = 3 * 60 * 60 * 1000;
    private final int FILTER_TIME_NOT_PURCHASED = 3 * 60 * 60 * 1000;
	
	
	public String getTableName() {
		return mTableName;
	}
	
	public void setTableName(String tableName) {
		mTableName = tableName;
	}	
	
	public String getRoundId() {
		return mRoundId;
	}
	
	public void setRoundId(String mRoundId) {
		this.mRoundId = mRoundId;
	}
	
	public String getRoundName() {
		return mRoundName;
	}
	
	public void setRoundName(String mRoundName) {
		this.mRoundName = mRoundName;
	}
	
	public Date getDate() {
		return mDate;
	}
	
	public void setDate(Date date) {
		mDate = date;
	}
	
	public ArrayList<Match> getMatches() {
		return mMatches;
	}
	
	private void setMatches(ArrayList<Match> matches) {
		mMatches = matches;
	}
	
	public Round() {
		setMatches(new ArrayList<Match>());
	}

	public void addMatch(Match match) {
		if (mMatches != null)
			mMatches.add(match);
	}

	/**
	 * Returns the first match with an equal id, or null if none matches; each stored match needs a
	 * non-null id, since equals is called on it.
	 */
	public Match getMatch(String id) {
		Match match = null;

		for (Match matchIter : mMatches) {
			if (matchIter.getId().equals(id)) {
				match = matchIter;
				break;
			}
		}

		return match;
	}

	/**
	 * Counts up while scanning and stops at the matching id, giving its zero-based position; an
	 * empty list gives -1.
	 */
	public int getMatchPosition(String id) {
		int idx = -1;

		for (Match matchIter : mMatches) {
			idx++;
			if (matchIter.getId().equals(id)) {
				break;
			}
		}
		
		return idx;
	}

	@Override
	public TypeEnum getType() {
		return VideoStreamListObject.TypeEnum.ROUND;
	}

    @Override
    public Round clone(){//just for the needed values; the match list is shared
        Round round = new Round();
        round.mTableName = this.mTableName;
        round.mRoundId = this.mRoundId;
        round.mRoundName = this.mRoundName;
        round.mDate = this.mDate;
        round.mMatches = this.mMatches;
        return round;
    }
	
	/**
	 * The loop runs from the last index down, so removing an entry does not shift the entries
	 * still to visit. A match is removed once its start lies more than the window before now: at
	 * 22:00 with three hours, a start at 18:30 is removed because 19:00 is later, while a 19:30
	 * start stays. purchasedItems must not be null.
	 */
	public Round getFilteredRound(ArrayList<String> purchasedItems) {
        Round round = this.clone();

        Date nowDate = new Date();
        // Holds the current time in milliseconds.
        long milisecIn3Hours = nowDate.getTime();
        long milisecUntill3Hours;

        int filterTime;
        for (int i = round.mMatches.size() - 1; i >= 0; i--) {
            if (purchasedItems.contains(round.mMatches.get(i).getId())) {
                //the content is purchased
                filterTime = FILTER_TIME_PURCHASED;
            } else {
                filterTime = FILTER_TIME_NOT_PURCHASED;
            }
            milisecUntill3Hours = milisecIn3Hours - filterTime;

            if (milisecUntill3Hours - round.mMatches.get(i).getDateTime().getTime() > 0) {
                round.mMatches.remove(i);
            }
        }

		return round;
	}

}
