/*
 * Holds app-wide static text lists and a first-article string that the web service readers share.
 */
package com.soldetor.one.webservice;

import java.util.ArrayList;
import java.util.List;

public class WebServiceText {
	public static List<String> mainStr = new ArrayList<String>();
	public static List<String> newsStr = new ArrayList<String>();
	public static String firstArticleText = "";
}
