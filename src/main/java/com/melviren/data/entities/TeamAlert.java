package com.melviren.data.entities;

/**
 * A team offered on the team alert promo, with whether its alerts are chosen.
 */
public class TeamAlert {

	private String name;
	private int teamId;
	private boolean isSelected;

	public TeamAlert(String name, int teamId, boolean isSelected) {
		this.name = name;
		this.teamId = teamId;
		this.isSelected = isSelected;
	}

	public String getName() {
		return name;
	}

	public int getTeamId() {
		return teamId;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
