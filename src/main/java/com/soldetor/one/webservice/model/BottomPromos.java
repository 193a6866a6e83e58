/*
 * Builds one bottom promo from an XML element: string fields for the ID, image and link URLs and
 * text, an int index, and a nested MiniSiteInfo parsed from the MiniSiteInfo child. Text lookups
 * go through WebServiceUtils.getElementValue, so missing children become "" rather than null.
 */
package com.soldetor.one.webservice.model;

import android.util.Log;

import com.melviren.utils.Utils;
import com.soldetor.one.webservice.WebServiceUtils;

import java.io.Serializable;

import org.w3c.dom.Element;

public class BottomPromos implements Serializable
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = -995222346715322217L;

	// ===========================================================
	// Fields
	// ===========================================================

	public String ID;
	public String ImageURL;
	public String ImageURLHL;
	public String URL;
	public int Index;
	public String Text;
	public MiniSiteInfo MiniSiteInfo;

	// ===========================================================
	// Constructors
	// ===========================================================

	public BottomPromos(final Element i_Node)
	{
		ID = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ID").item(0));
		ImageURL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ImageURL").item(0));
		ImageURLHL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("ImageURLHL").item(0));
		URL = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("URL").item(0));
		Index = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("Index").item(0)));
		Text = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("Text").item(0));
		try
		{
			// Without a MiniSiteInfo child, nodeToElement returns null and the MiniSiteInfo
			// constructor throws NullPointerException on it; the catch logs that and leaves the
			// field null, so the promo is still built.
			final Element miniSiteInfoElement = WebServiceUtils.nodeToElement(i_Node.getElementsByTagName("MiniSiteInfo").item(0));
			MiniSiteInfo = new MiniSiteInfo(miniSiteInfoElement);
		} catch (final Exception e)
		{
			Log.d("WebService", "Error", e);
			e.printStackTrace();
		}
	}

}
