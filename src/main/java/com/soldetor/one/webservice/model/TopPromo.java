/*
 * Parses the single top promo from an XML element: ID, image URL and link URL as strings, and
 * Index as an int through Utils.ConvertStringToInt. Every value is read with
 * WebServiceUtils.getElementValue, which takes the first descendant with that tag at any depth and
 * gives "" when it is absent. Unlike MiniSitePromos, the URL is kept without prefix rewriting.
 */
package com.soldetor.one.webservice.model;

import com.melviren.utils.Utils;
import com.soldetor.one.webservice.WebServiceUtils;

import java.io.Serializable;

import org.w3c.dom.Element;

public class TopPromo implements Serializable
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -2912919467015793625L;
	// ===========================================================
	// Fields
	// ===========================================================

	public String ID;
	public String ImageURL;
	public String URL;
	public int Index;

	// ===========================================================
	// Constructors
	// ===========================================================

	public TopPromo(final Element i_Node)
	{
		ID = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ID").item(0));
		ImageURL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ImageURL").item(0));
		URL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("URL").item(0));
		Index = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("Index").item(0)));
	}

}
