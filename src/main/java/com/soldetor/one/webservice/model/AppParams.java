/*
 * Builds the app's timing and banner settings from one XML element, reading each named child's
 * text and converting it with Utils.ConvertStringToInt, except VideoCounterURLFormat, which stays
 * a string. Each lookup goes through WebServiceUtils.getElementValue, so a missing child yields ""
 * before conversion.
 */
package com.soldetor.one.webservice.model;

import com.melviren.utils.Utils;
import com.soldetor.one.webservice.WebServiceUtils;

import java.io.Serializable;

import org.w3c.dom.Element;

public class AppParams implements Serializable
{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final long serialVersionUID = 3713637693855933147L;

	// ===========================================================
	// Fields
	// ===========================================================

	public int MinimumSplashInterval;
	public int SplashTimer;
	public int TransitionTimer;
	public int BannerRefreshRate;
	public int FirstTransitionIndex;
	public int TransitionIntervalDelta;
	public int TransitionIntervalMax;
	public int MinimumOverlayInterval;
	/**
	 * Format string for a counter URL, holding %s placeholders once construction finishes.
	 */
	public String VideoCounterURLFormat;

	// ===========================================================
	// Constructors
	// ===========================================================

	public AppParams(final Element i_Node)
	{
		// Lookups search all descendants of i_Node, so a same-named element nested deeper but
		// earlier in document order would be read instead.
		MinimumSplashInterval = Utils
				.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("MinimumSplashInterval").item(0)));
		SplashTimer = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("SplashTimer").item(0)));
		TransitionTimer = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("TransitionTimer").item(0)));
		BannerRefreshRate = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("BannerRefreshRate").item(0)));
		FirstTransitionIndex = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("FirstTransitionIndex").item(0)));
		TransitionIntervalDelta = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("TransitionIntervalDelta").item(0)));
		TransitionIntervalMax = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("TransitionIntervalMax").item(0)));
		MinimumOverlayInterval = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(i_Node.getElementsByTagName("MinimumOverlayInterval").item(0)));
		VideoCounterURLFormat = WebServiceUtils.getElementValue(i_Node.getElementsByTagName("VideoCounterURLFormat").item(0));

		// Turn "%@" placeholders into Java format specifiers
		VideoCounterURLFormat = VideoCounterURLFormat.replaceAll("%@", "%s");
	}

}
