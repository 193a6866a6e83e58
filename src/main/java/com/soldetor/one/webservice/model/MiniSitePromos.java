/*
 * Parses one mini-site promo from an XML element into IDs, an image URL, a link URL and an int
 * index; the no-argument constructor leaves every field at its default.
 */
package com.soldetor.one.webservice.model;

import com.melviren.utils.Utils;
import com.soldetor.one.webservice.WebServiceUtils;

import java.io.Serializable;

import org.w3c.dom.Element;

public class MiniSitePromos implements Serializable
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = 5416682819596217966L;

	// ===========================================================
	// Fields
	// ===========================================================

	public String ID;
	public String MiniSiteID;
	public String ImageURL;
	public String URL;
	public int Index;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MiniSitePromos(final Element i_Node)
	{ 
		ID = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ID").item(0));
		if(i_Node.getElementsByTagName("MiniSiteID")!= null)
		{
			MiniSiteID = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("MiniSiteID").item(0));
		}
		ImageURL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ImageURL").item(0));
		URL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("URL").item(0));
		
		// An "internal:" prefix is rewritten to "http:", so "internal:promo/7" becomes
		// "http:promo/7"; replaceFirst takes a regex, but this pattern has no special characters,
		// and the startsWith check ensures the replaced match is the prefix.
		if(URL.startsWith("internal:"))
		{
			URL = URL.replaceFirst("internal:", "http:");
		}
		
		// Index text goes through Utils.ConvertStringToInt; an absent Index child passes it "".
		Index = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("Index").item(0)));
	}
	
	public MiniSitePromos()
	{
		super();
	}

}
