/*
 * One drawer row, built through either of two constructors. The URL constructor leaves both icon
 * resource ids at 0, and the resource constructor leaves both icon URLs null. Only the selected
 * flag can change after construction.
 */
package com.melviren.data.entities;

/**
 * One drawer row: icons come either as URLs (menu tabs) or as drawable resources (the gravity
 * item).
 */
public class NavDrawerItem {

	private String mID;
	private String mTitle;
	private String mIconUrl;
	private String mSelectedIconUrl;
	private int mIconRes;
	private int mSelectedIconRes;
	private boolean mSelected;

	/**
	 * Both icon resource ids stay 0 for a row built this way.
	 */
	public NavDrawerItem(String id, String title, String iconUrl, String selectedIconUrl, boolean selected) {
		this.mID = id;
		this.mTitle = title;
		this.mIconUrl = iconUrl;
		this.mSelectedIconUrl = selectedIconUrl;
		this.mSelected = selected;
	}

	/**
	 * Both icon URLs stay null for a row built this way.
	 */
	public NavDrawerItem(String id, String title, int iconRes, int selectedIconRes, boolean selected) {
		this.mID = id;
		this.mTitle = title;
		this.mIconRes = iconRes;
		this.mSelectedIconRes = selectedIconRes;
		this.mSelected = selected;
	}

	public String getID() {
		return mID;
	}

	/**
	 * Returns the stored title as passed in; no type is consulted.
	 */
	public String getTitleAccordingToType() {
		return mTitle;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public String getSelectedIconUrl() {
		return mSelectedIconUrl;
	}

	public int getIconRes() {
		return mIconRes;
	}

	public int getSelectedIconRes() {
		return mSelectedIconRes;
	}

	public boolean getSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		this.mSelected = selected;
	}
}
