/*
 * Holds process-wide static text shared between classes: two mutable string lists and the first
 * article's text.
 */
package com.melviren.network.webservice;

import java.util.ArrayList;
import java.util.List;

public class WebServiceText {

	public static List<String> mainStr = new ArrayList<String>();
	public static List<String> newsStr = new ArrayList<String>();
	
	public static String firstArticleText = "";
}
