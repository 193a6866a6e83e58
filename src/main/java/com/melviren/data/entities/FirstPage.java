/*
 * Holds a list of page items of mixed types and a main-article background color string; it starts
 * with an empty list and "0xFF000000".
 */
package com.melviren.data.entities;

import java.util.ArrayList;

public class FirstPage {
	
	/**
	 * The list is typed as Object, so readers must check each item's class.
	 */
	private ArrayList<Object> mItems;
    private String mMainArticleBGcolor;
    
	public FirstPage() {
		mItems = new ArrayList<Object>();
		mMainArticleBGcolor = "0xFF000000";
	}

	public ArrayList<Object> getItems() {
		return mItems;
	}

	/**
	 * Stores the caller's list itself, so later changes by either side are shared.
	 */
	public void setItems(ArrayList<Object> i_items) {
		this.mItems = i_items;
	}

	public String getMainArticleBGcolor() {
		return mMainArticleBGcolor;
	}

	public void setMainArticleBGcolor(String mainArticleBGcolor) {
		this.mMainArticleBGcolor = mainArticleBGcolor;
	}

}
