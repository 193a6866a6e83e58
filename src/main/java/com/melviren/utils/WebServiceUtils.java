/*
 * Reads text from DOM elements and fetches the current time over NTP, using the device clock as a
 * fallback.
 */
package com.melviren.utils;

import android.util.Log;

import java.net.InetAddress;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceUtils {
	private static final String TIME_SERVER = "time-a.nist.gov";
	
	public static String getElementValue(final Element i_Element,
			final String i_Name) {
		Element elem = i_Element;	
		// Searches all descendants and retries with the lowercased name when nothing matches; with
		// no match at all, item(0) is null and the result is an empty string.
		NodeList nl = elem.getElementsByTagName(i_Name);
		if(nl.getLength() == 0)
			nl = elem.getElementsByTagName(i_Name.toLowerCase());
		return getElementValue(nl.item(0));
	}

	public static String getElementValue(final Node i_Node) {
		String nodeValue = "";

		// Joins the values of the direct children in order, and a null node or a childless node
		// gives an empty string.
		if (null != i_Node && i_Node.hasChildNodes()) {
			for (Node child = i_Node.getFirstChild(); child != null; child = child
					.getNextSibling()) {
				nodeValue += child.getNodeValue();
			}
		}
		return nodeValue;
	}

	public static Element nodeToElement(final Node i_Node) {
		return i_Node instanceof Element ? (Element)i_Node : null;
	}

	public static long getCurrentNetworkTime(TimeZone tz){
		NTPUDPClient timeClient = new NTPUDPClient();
		timeClient.setDefaultTimeout(10000);
		InetAddress inetAddress = null;
		Date timeStamp = null;
		long time = -1;
		try {
			inetAddress = InetAddress.getByName(TIME_SERVER);
			time = timeClient.getTime(inetAddress).getMessage().getTransmitTimeStamp().getTime();
			timeStamp = new Date(time);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			timeClient.close();
		}
		Log.d("One", "Time from " + TIME_SERVER + ": " + timeStamp);
		// On any failure time stays -1, so the device clock is returned with no zone offset; on
		// success the offset is added, for example +7,200,000 ms for a zone two hours ahead.
		if (time > 0) {
			if (tz != null) {
				time += tz.getOffset(time);
			}
		}else {
			time = System.currentTimeMillis();
		}
		return time;
	}
	
}
