/*
 * Reads a mini site's ID, root URL, banner name and header URL from the matching children of one
 * element. Each value comes from WebServiceUtils.getElementValue, so an absent child gives "". A
 * null element makes the constructor throw NullPointerException, which BottomPromos catches.
 */
package com.soldetor.one.webservice.model;

import com.soldetor.one.webservice.WebServiceUtils;

import java.io.Serializable;

import org.w3c.dom.Element;

public class MiniSiteInfo implements Serializable
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -3886535225715801876L;

	// ===========================================================
	// Fields
	// ===========================================================

	public String ID;
	public String RootURL;
	public String BannerName;
	public String HeaderURL;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MiniSiteInfo(final Element i_Node)
	{
		// Children are matched by tag name at any depth, and the first match wins.
		ID = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ID").item(0));
		RootURL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("RootURL").item(0));
		BannerName = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("BannerName").item(0));
		HeaderURL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("HeaderURL").item(0));
	}

}
