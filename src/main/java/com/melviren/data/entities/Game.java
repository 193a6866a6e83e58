/*
 * Holds one live game as the raw strings given to the constructor, which assigns each field once.
 * Only some fields have getters, while the promo and the two event lists are public, so callers
 * fill or change them directly. Nothing is parsed or checked here, so any missing feed value stays
 * whatever the caller passed, null included.
 */
package com.melviren.data.entities;

import java.util.ArrayList;

/**
 * A live game read from the scoreboard XML (WebServiceReaderScoreBoard). Values are kept as the
 * raw strings of the feed.
 */
public class Game {

	private String liveID;
	private String gameMinute;
	private String condition;
	private String periodType;
	private String gameType;
	private String homeScore;
	private String guestScore;
	private String homeHalfScore;
	private String guestHalfScore;
	private String penaltyHomeScore;
	private String penaltyGuestScore;
	private String homeIcon;
	private String guestIcon;
	private String startTime;
	private String homeTeam;
	private String guestTeam;
	private String gameDate;
	private String hasEvents;
	public MiniSitePromos promo;

	/**
	 * Empty until the reader fills them from HomeEvents / GuestEvents.
	 */
	public ArrayList<GameEvent> homeEvents = new ArrayList<GameEvent>();
	public ArrayList<GameEvent> guestEvents = new ArrayList<GameEvent>();

	/**
	 * All values are strings taken in this fixed order, so swapping two neighbouring arguments
	 * still compiles and silently mixes fields; callers must keep the exact order.
	 */
	public Game(String liveID, String gameMinute, String condition, String periodType, String gameType,
			String homeScore, String guestScore, String homeHalfScore, String guestHalfScore,
			String penaltyHomeScore, String penaltyGuestScore, String homeIcon, String guestIcon,
			String startTime, String homeTeam, String guestTeam, String gameDate, String hasEvents,
			MiniSitePromos promo) {
		this.liveID = liveID;
		this.gameMinute = gameMinute;
		this.condition = condition;
		this.periodType = periodType;
		this.gameType = gameType;
		this.homeScore = homeScore;
		this.guestScore = guestScore;
		this.homeHalfScore = homeHalfScore;
		this.guestHalfScore = guestHalfScore;
		this.penaltyHomeScore = penaltyHomeScore;
		this.penaltyGuestScore = penaltyGuestScore;
		this.homeIcon = homeIcon;
		this.guestIcon = guestIcon;
		this.startTime = startTime;
		this.homeTeam = homeTeam;
		this.guestTeam = guestTeam;
		this.gameDate = gameDate;
		this.hasEvents = hasEvents;
		this.promo = promo;
	}

	/**
	 * The LiveID.
	 */
	public String getId() {
		return liveID;
	}

	/**
	 * The feed text is stored as is, so matching a Constants.Game CONDITION value needs equals
	 * with the exact case.
	 */
	public String getCondition() {
		return condition;
	}

	public String getPerioidType() {
		return periodType;
	}

	public String getGameType() {
		return gameType;
	}

	/**
	 * Kept as text, so comparing two scores needs parsing first; as strings, "10" would sort
	 * before "9".
	 */
	public String getHomeScore() {
		return homeScore;
	}

	public String getGuestScore() {
		return guestScore;
	}

	public String getHomeIcon() {
		return homeIcon;
	}

	public String getGuestIcon() {
		return guestIcon;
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
}
