/*
 * Parses ad display settings from raw strings into two strip flags, a list of integer transition
 * points and a click-reset period in minutes. Each value that is missing or unreadable falls back
 * to a fixed default. All parsing happens in the constructor; after that, callers read or change
 * the public list and click counter directly.
 */
package com.melviren.data.entities;

import com.melviren.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ADVisibility {
	/**
	 * Stays false unless the argument equals "true" in any case.
	 */
	private boolean ShowDoubleStripDFP1 = false;
	/**
	 * Stays true unless the argument equals "false" in any case, so null or any other text keeps
	 * it on.
	 */
	private boolean ShowDoubleStripDFP2 = true;
	private String mTransitionDefault = "2, 4, 8, 14,20";
	public List<Integer> mTransitionServe = new ArrayList<Integer>();
	public int mClickCounter = 0;
	/**
	 * Stays at 120 minutes unless the constructor gets a numeric string.
	 */
	private int mClearClickCountMinutes = 2*60;
	
	public ADVisibility(String iShowDoubleStripDFP1 ,String iShowDoubleStripDFP2 ,
			String iTransitionServe ,String iClearClickCountMinutes){
		//DFP1
		if(iShowDoubleStripDFP1 != null && iShowDoubleStripDFP1.equalsIgnoreCase("true")){
			ShowDoubleStripDFP1 = true;
		}
		
		
		//DFP2
		if(iShowDoubleStripDFP2 != null && iShowDoubleStripDFP2.equalsIgnoreCase("false")){
			ShowDoubleStripDFP2 = false;
		}
		
		//Transitions
		if(iTransitionServe == null || iTransitionServe.length() <= 2){
			iTransitionServe = mTransitionDefault;
		}
		
		
		if(iTransitionServe == null || iTransitionServe.length() < 2){
			iTransitionServe = mTransitionDefault;
		}
		
		// Each comma-separated entry is trimmed and must parse as an int, else the default list is
		// used; "2, 4, 8, 14,20" gives [2, 4, 8, 14, 20].
		StringTokenizer st = new StringTokenizer(iTransitionServe,",");
		try {
			while(st.hasMoreElements()){
				String temp = st.nextElement().toString().trim();
				mTransitionServe.add(Integer.parseInt(temp));
			}
		} catch (NumberFormatException e) {
			// Entries parsed before the failing one are already in the list, so it is emptied
			// first. For example, "3,x,9" adds 3, fails on "x", and ends as [2, 4, 8, 14, 20].
			mTransitionServe.clear();
			for (String temp : mTransitionDefault.split(",")) {
				mTransitionServe.add(Integer.parseInt(temp.trim()));
			}
		}
		
		
		//CLick Minutes
		if(Utils.stringIsNumeric(iClearClickCountMinutes)) {
			this.mClearClickCountMinutes = Integer.parseInt(iClearClickCountMinutes);
		}
		
		
		
	}
	

}
