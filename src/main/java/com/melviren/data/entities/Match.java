/*
 * Holds one game's teams, logos, scores, price level, stream URL and start time, and derives
 * display strings and time states from the start time. The time methods and string getters read
 * mDateTime without a null check, so it must be set before any of them is called. Scores and price
 * level start at -1.
 */
package com.melviren.data.entities;

import android.content.Context;
import android.os.Build;

import com.melviren.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Match implements VideoStreamListObject {

    /**
     * This is 1,200,000 ms; getMatchTime and isFixture both shift the start time by it.
     */
    private final int TWENTY_MINUTES = 20 * 60 * 1000;

	private String mId;
	private String mHomeTeam;
	private String mHomeLogo;
	private String mGuestTeam;
	private String mGuestLogo;
	
	private Date mDateTime;
	private int mHomeScore = -1;
	private int mGuestScore = -1;
	
	private int mPriceLevel = -1;
	private String mBroadcastURL;
    private boolean mGeoBlocked;

	public String getId() {
		return mId;
	}
	
	public void setId(String id) {
		mId = id;
	}
	
	public String getHomeTeam() {
		return mHomeTeam;
	}
	
	public void setHomeTeam(String homeTeam) {
		mHomeTeam = homeTeam;
	}	
	
	public String getHomeLogo() {
		return mHomeLogo;
	}
	
	public void setHomeLogo(String homeLogo) {
		mHomeLogo = homeLogo;
	}
	
	public String getGuestTeam() {
		return mGuestTeam;
	}
	
	public void setGuestTeam(String awayTeam) {
		mGuestTeam = awayTeam;
	}	
	
	public String getGuestLogo() {
		return mGuestLogo;
	}
	
	public void setGuestLogo(String awayLogo) {
		mGuestLogo = awayLogo;
	}
	
	public Date getDateTime() {
		return mDateTime;
	}
	
	public void setDateTime(Date dateTime) {
		mDateTime = dateTime;
	}

    /**
     * Returns the start time minus twenty minutes in epoch milliseconds, so a 20:00 start gives
     * 19:40.
     */
    public long getMatchTime() {
        return mDateTime.getTime() - TWENTY_MINUTES;
    }
	
	public int getHomeScore() {
		return mHomeScore;
	}
	
	public void setHomeScore(int homeScore) {
		mHomeScore = homeScore;
	}
	
	public int getGuestScore() {
		return mGuestScore;
	}
	
	public void setGuestScore(int awayScore) {
		mGuestScore = awayScore;
	}
	
	public int getPriceLevel() {
		return mPriceLevel;
	}
	
	public void setPriceLevel(int priceLevel) {
		mPriceLevel = priceLevel;
	}
	
	public String getBroadcastURL() {
		return mBroadcastURL;
	}
	
	public void setBroadcastURL(String broadcastURL) {
		mBroadcastURL = broadcastURL;
	}	
	
	@Override
	public TypeEnum getType() {
		return VideoStreamListObject.TypeEnum.MATCH;
	}
	
	public String getDateStr(Context c) {
		// By default use Hebrew locale
		String dateStr = Build.VERSION.RELEASE;
		// Only the first character of the platform release string is compared, so "2.3" and "11"
		// both take this branch. This path writes numbers with US conventions and puts in front
		// the day name that Utils.getDay gives for the weekday.
		if (dateStr.startsWith("1") || dateStr.startsWith("2")) {
			dateStr = new SimpleDateFormat("dd/MM/yy, HH:mm", new Locale("US")).format(mDateTime);
			
			Calendar cal = Calendar.getInstance();
			cal.setTime(mDateTime);
			dateStr = Utils.getDay(cal.get(Calendar.DAY_OF_WEEK),c)+", "+ dateStr;
		} else {		
			// The EEEE in the pattern writes the full weekday name in Hebrew.
			dateStr = new SimpleDateFormat("EEEE, dd/MM/yy, HH:mm", new Locale("he")).format(mDateTime);
		}
		
		return dateStr;		
	}
	
	/**
	 * Uses a 24-hour clock, so 7:05 PM gives "19:05".
	 */
	public String getTimeStr() {
		return new SimpleDateFormat("HH:mm", new Locale("US")).format(mDateTime);
	}
	
	public boolean isFixture() {
		return isFixture(System.currentTimeMillis());
	}

    /**
     * With a 20:00 start, 19:30 gives true because 20:00 is after 19:50, while 19:45 gives false.
     */
    public boolean isFixture(long currentTime){
        // a match counts as a fixture until 20 minutes before it starts
    	return mDateTime.getTime() > currentTime + TWENTY_MINUTES;
    }

    /**
     * Turns true once the clock is strictly past twenty minutes before the start. With a 20:00
     * start it is true just after 19:40, by which time isFixture is already false.
     */
    public boolean isTheGameReadyForStreaming() {
        return getMatchTime() < System.currentTimeMillis();
    }

    public boolean isGeoBlocked() {
        return mGeoBlocked;
    }

    public void setGeoBlocked(boolean geoBlocked) {
        this.mGeoBlocked = geoBlocked;
    }
}
