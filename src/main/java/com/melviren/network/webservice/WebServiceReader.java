/*
 * Turns web-service XML into Round and Match entities through DOM lookups. createRoundFromElement
 * copies a round's header fields and parses its date. It then hands every Match element it finds
 * to createMatchFromElement and attaches each result. Both methods return null rather than a
 * partial object when a required date or time fails to parse, and one null match makes the whole
 * round null. Each field is read with getElementsByTagName(...).item(0), which searches all
 * descendants, so the first element with that tag in document order wins at any depth.
 */
package com.melviren.network.webservice;

import android.util.Log;

import com.melviren.data.entities.Match;
import com.melviren.data.entities.Round;
import com.melviren.utils.WebServiceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebServiceReader {
	
	/**
	 * Builds a Round, or returns null if the Date text does not parse or any nested match fails,
	 * so callers must check for null.
	 */
	public static Round createRoundFromElement(Element xmlRoundNode) {
		Round round = new Round();

		Element tempElement = null;
		tempElement = (Element)xmlRoundNode.getElementsByTagName("TableName").item(0);
		round.setTableName(WebServiceUtils.getElementValue(tempElement));
		
		// The round id is kept in a local so the failure log below can name the round.
		tempElement = (Element)xmlRoundNode.getElementsByTagName("RoundId").item(0);
		String elementValue = WebServiceUtils.getElementValue(tempElement);
		round.setRoundId(elementValue);
		
		tempElement = (Element)xmlRoundNode.getElementsByTagName("RoundName").item(0);
		round.setRoundName(WebServiceUtils.getElementValue(tempElement));
		
		try {
			tempElement = (Element)xmlRoundNode.getElementsByTagName("Date").item(0);
			String dateStr = WebServiceUtils.getElementValue(tempElement);
			// The pattern holds only a date, so the parsed Date falls at midnight in the device's
			// default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			round.setDate(sdf.parse(dateStr));
		} catch (ParseException e) {
			Log.e("WebServiceReader","Failed to create Round Object with id="+elementValue);
			e.printStackTrace();
			return null;
		} 
		
		// Collects Match elements at any depth under the round, in document order; the loop stops
		// at the first one that cannot be built.
		NodeList matches = xmlRoundNode.getElementsByTagName("Match");
		Element currElement = null;
		Match currMatch = null;
		for(int i=0; i<matches.getLength(); i++) {
			currElement = WebServiceUtils.nodeToElement(matches.item(i));
			currMatch = createMatchFromElement(currElement);
			if(currMatch==null) {
				return null;
			}
			round.addMatch(currMatch);
		}
		
		return round;
	}
	
	/**
	 * Builds a Match, returning null only when reading UnixTime throws, for example on non-numeric
	 * text; a bad score or price level just leaves that field unset.
	 */
	public static Match createMatchFromElement(Element xmlMatchNode) {
		Match match = new Match();

		Element tempElement = null;

		// Looks up the lower-case id tag first and falls back to Id when that yields an empty
		// value.
		tempElement = (Element)xmlMatchNode.getElementsByTagName("id").item(0);
		String elementValue = WebServiceUtils.getElementValue(tempElement);
		if (elementValue.equals("")) {
			tempElement = (Element)xmlMatchNode.getElementsByTagName("Id").item(0);
			elementValue = WebServiceUtils.getElementValue(tempElement);
		}
		match.setId(elementValue);
		
		tempElement = (Element)xmlMatchNode.getElementsByTagName("HomeTeam").item(0);
		match.setHomeTeam(WebServiceUtils.getElementValue(tempElement));
		
		// Logos follow the same fallback: HomeLogo, else HomeIcon50; GuestLogo and GuestIcon50
		// below work the same way.
		tempElement = (Element)xmlMatchNode.getElementsByTagName("HomeLogo").item(0);
		String homeLogo = WebServiceUtils.getElementValue(tempElement);
		if (homeLogo.equals("")) {
			tempElement = (Element)xmlMatchNode.getElementsByTagName("HomeIcon50").item(0);
			homeLogo = WebServiceUtils.getElementValue(tempElement);
		}
		match.setHomeLogo(homeLogo);
		
		tempElement = (Element)xmlMatchNode.getElementsByTagName("GuestTeam").item(0);
		match.setGuestTeam(WebServiceUtils.getElementValue(tempElement));
		
		tempElement = (Element)xmlMatchNode.getElementsByTagName("GuestLogo").item(0);
		String guestLogo = WebServiceUtils.getElementValue(tempElement);
		if (guestLogo.equals("")) {
			tempElement = (Element)xmlMatchNode.getElementsByTagName("GuestIcon50").item(0);
			guestLogo = WebServiceUtils.getElementValue(tempElement);
		}
		match.setGuestLogo(guestLogo);
		
		try {
			tempElement = (Element)xmlMatchNode.getElementsByTagName("UnixTime").item(0);
			String unixTimeStr = WebServiceUtils.getElementValue(tempElement);
			// UnixTime is in seconds, and multiplying by 1000 gives the milliseconds Date expects,
			// so 1500 becomes 1500000.
			long unixtime = Long.parseLong(unixTimeStr);
			long timeStamp = unixtime*1000L;
			match.setDateTime(new Date(timeStamp));
		}
		catch (Exception e) {
			Log.e("WebServiceReader","Failed to create Match Object with id="+elementValue);
			e.printStackTrace();
			return null;
		} 
		
		tempElement = (Element)xmlMatchNode.getElementsByTagName("HomeScore").item(0);
		String homeScore = WebServiceUtils.getElementValue(tempElement);
		// A non-numeric or missing score only logs at verbose level and skips the setter; unlike
		// UnixTime, it never aborts the match.
		try {
			match.setHomeScore(Integer.parseInt(homeScore));
		} catch (Exception e) {
			Log.v("WebServiceReader","HomeScore was uninitialized in XML for Match (id="+elementValue+")");
		}
		
		tempElement = (Element)xmlMatchNode.getElementsByTagName("GuestScore").item(0);
		String guestScore = WebServiceUtils.getElementValue(tempElement);
		try {
			match.setGuestScore(Integer.parseInt(guestScore));
		} catch (Exception e) {
			Log.v("WebServiceReader","GuestScore was uninitialized in XML for Match (id="+elementValue+")");
		}
		
		tempElement = (Element)xmlMatchNode.getElementsByTagName("PriceLevel").item(0);
		String priceLevel = WebServiceUtils.getElementValue(tempElement);
		try {
			match.setPriceLevel(Integer.parseInt(priceLevel));
		} catch (Exception e) {
			Log.v("WebServiceReader","PriceLevel was uninitialized in XML for Match (id="+elementValue+")");
		}
		
		////// URL
		tempElement = (Element)xmlMatchNode.getElementsByTagName("BroadcastURL").item(0);
		match.setBroadcastURL(WebServiceUtils.getElementValue(tempElement));
		
		////// GEO block
		tempElement = (Element)xmlMatchNode.getElementsByTagName("IsGeoBlock").item(0);
		// parseBoolean is true only for the text true in any letter case; any other value,
		// including null, yields false.
		Boolean isGeoBlock = Boolean.parseBoolean(WebServiceUtils.getElementValue(tempElement));
		match.setGeoBlocked(isGeoBlock);
		
		return match;
	}

}
