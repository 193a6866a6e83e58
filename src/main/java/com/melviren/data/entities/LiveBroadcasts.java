/*
 * Holds a promotion image pair, a preroll flag and a list of rounds kept ordered by table name
 * from highest to lowest. Adding or replacing rounds re-sorts the list. getFilteredRounds asks
 * each round for its time-filtered copy and keeps the copies that still have matches. getMatchById
 * searches the rounds in their sorted order.
 */
package com.melviren.data.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class LiveBroadcasts {

	private String mPromotionImageUrl;
	private String mPromotionImageUrlRetina;
	private boolean mShowPreroll;
	private ArrayList<Round> mRounds;
	
	public LiveBroadcasts() {
		mRounds = new ArrayList<Round>();
	}
	
	public String getPromotionImageUrl() {
		return mPromotionImageUrl;
	}
	
	public void setPromotionImageUrl(String promotionImageUrl) {
		mPromotionImageUrl = promotionImageUrl;
	}
	
	public String getPromotionImageUrlRetina() {
		return mPromotionImageUrlRetina;
	}
	
	public void setPromotionImageUrlRetina(String promotionImageUrlRetina) {
		mPromotionImageUrlRetina = promotionImageUrlRetina;
	}
	
	public boolean showPreroll() {
		return mShowPreroll;
	}
	
	public void setShowPreroll(boolean showPreroll) {
		mShowPreroll = showPreroll;
	}
	
	public ArrayList<Round> getRounds() {
		return mRounds;
	}

	/**
	 * The given list becomes the stored one and is sorted in place, so the caller's list is
	 * reordered too.
	 */
	public void setRounds(ArrayList<Round> rounds) {
		mRounds = rounds;
		Collections.sort(mRounds,new CustomComparator());
	}
	
	public void addRound(Round round) {
		if (mRounds != null)
		{
			mRounds.add(round);
			Collections.sort(mRounds,new CustomComparator());
		}
	}
	
	
	/**
	 * Each Round drops matches by start time and the purchased ids given; a round is kept only if
	 * at least one match remains. The result holds rounds, typed as stream list objects.
	 */
	public ArrayList<VideoStreamListObject> getFilteredRounds(ArrayList<String> paremats){
		ArrayList<VideoStreamListObject> res = new ArrayList<VideoStreamListObject>();
		
		Round tempRound ;
		for(Round round: mRounds){
			tempRound = round.getFilteredRound(paremats);
			if(!tempRound.getMatches().isEmpty()){
				res.add(tempRound);
			}
		}
		return res;
	}
	

	/**
	 * Returns the first match with this id in round order, or null when no round holds it.
	 */
	public Match getMatchById(String id) {
		Match match = null;

		for (Round round : mRounds) {
			match = round.getMatch(id);
			if (match != null) {
				break;
			}
		}
		
		return match;
	}
	
	private class CustomComparator implements Comparator<Round> {
	    @Override
	    public int compare(Round o1, Round o2) {
	        // The arguments are swapped to give descending order, so table "B" sorts before "A".
	        return o2.getTableName().compareTo(o1.getTableName());
	    }
	}
}
