/*
 * Groups the parsed settings with the top promo and the bottom and mini-site promo lists into one
 * Serializable object. The constructor stores the given references directly, so the lists are
 * shared with the caller and later changes to them show here.
 */
package com.soldetor.one.webservice.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AppParamsGlobal implements Serializable
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -6515524240067941140L;
	
	// ===========================================================
	// Fields
	// ===========================================================

	public AppParams AppParams;
	public TopPromo TopPromo;
	/**
	 * Null arguments are kept as they are; nothing here checks them.
	 */
	public ArrayList<BottomPromos> BottomPromosArr;
	public ArrayList<MiniSitePromos> MiniSitePromosArr;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AppParamsGlobal(final AppParams i_AppParams, final TopPromo i_TopPromo, final ArrayList<BottomPromos> i_BottomPromosArr, final ArrayList<MiniSitePromos> i_MiniSitePromosArr)
	{
		AppParams = i_AppParams;
		TopPromo = i_TopPromo;
		BottomPromosArr = i_BottomPromosArr;
		MiniSitePromosArr = i_MiniSitePromosArr;
	}

}
