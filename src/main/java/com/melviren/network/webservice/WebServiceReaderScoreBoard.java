/*
 * Converts one score-board XML node into a Game, with optional promo data and lists of home and
 * guest events. getGameFromXMLNode reads every scalar field as a string through WebServiceUtils.
 * It falls back from the 111 icon tags to the plain icon tags and passes the strings to the Game
 * constructor unparsed. Events are then built by getGameEventFromXMLNode from LiveSoccerEvent
 * children and assigned directly to the game's public list fields.
 */
package com.melviren.network.webservice;

import com.melviren.data.entities.Game;
import com.melviren.data.entities.GameEvent;
import com.melviren.data.entities.MiniSitePromos;
import com.melviren.utils.Utils;
import com.melviren.utils.WebServiceUtils;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceReaderScoreBoard
{
	/**
	 * This method only gathers text and leaves any parsing of values to Game; event-reading errors
	 * are swallowed, so a game is still returned.
	 */
	public static Game getGameFromXMLNode(Node nodeElement)
	{
		Element element = WebServiceUtils.nodeToElement(nodeElement);
		String liveID = WebServiceUtils.getElementValue(element, "LiveID");
		String gameMinute = WebServiceUtils.getElementValue(element, "GameMinute");
		String condition = WebServiceUtils.getElementValue(element, "Condition");
		String periodTypeString = WebServiceUtils.getElementValue(element, "PeriodType");
		String gameTypeString = WebServiceUtils.getElementValue(element, "GameType");
		String homeScoreString = WebServiceUtils.getElementValue(element, "HomeScore");
		String guestScoreString = WebServiceUtils.getElementValue(element, "GuestScore");
		String homeHalfScoreString = WebServiceUtils.getElementValue(element, "HomeHalfScore");
		String guestHalfScoreString = WebServiceUtils.getElementValue(element, "GuestHalfScore");
		String penaltyHomeScoreString = WebServiceUtils.getElementValue(element, "PenaltyHomeScore");
		String penaltyGuestScoreString = WebServiceUtils.getElementValue(element, "PenaltyGuestScore");
		String homeIconString = WebServiceUtils.getElementValue(element, "HomeIcon111");
		String guestIconString = WebServiceUtils.getElementValue(element, "GuestIcon111");
		String startTimeString = WebServiceUtils.getElementValue(element, "StartTime");
		String homeTeamString = WebServiceUtils.getElementValue(element, "HomeTeam");
		String guestTeamString = WebServiceUtils.getElementValue(element, "GuestTeam");
		String dateString = WebServiceUtils.getElementValue(element, "GameDate");
		String has_event = WebServiceUtils.getElementValue(element, "HasEvents");
		// An invalid HomeIcon111 or GuestIcon111 value, as judged by Utils.isValidString, is
		// replaced by the HomeIcon or GuestIcon value.
		if(false == Utils.isValidString(homeIconString)){
			homeIconString = WebServiceUtils.getElementValue(element, "HomeIcon");
		}
		if(false == Utils.isValidString(guestIconString)){
			guestIconString = WebServiceUtils.getElementValue(element, "GuestIcon");
		}
		MiniSitePromos promo = null;
		// Only the first Promo element is used; with none, promo stays null and the game is built
		// without one.
		NodeList promotionNodeList = element.getElementsByTagName("Promo");
		if(promotionNodeList.getLength()>0){
			Element promoElement = WebServiceUtils.nodeToElement(promotionNodeList.item(0));
			promo = new MiniSitePromos(promoElement);
		}
		// Empty or null icon strings are both passed as null, so Game receives a single form for a
		// missing icon.
		Game game = new Game
		(
			liveID,
			gameMinute,
			condition,
			periodTypeString,
			gameTypeString,
			homeScoreString,
			guestScoreString,
			homeHalfScoreString,
			guestHalfScoreString,
			penaltyHomeScoreString,
			penaltyGuestScoreString,
			(((homeIconString == null) || (homeIconString.length() == 0))?null:homeIconString),
			(((guestIconString == null) || (guestIconString.length() == 0))?null:guestIconString),
			startTimeString,
			homeTeamString,
			guestTeamString,
			dateString,
			has_event,
			promo
		);
		
		try
		{
			// If HomeEvents is absent or reading throws, homeEvents is left untouched. The list is
			// assigned only after the whole loop finishes, so a failure midway discards the events
			// already read.
			Element tempElement  = WebServiceUtils.nodeToElement(element.getElementsByTagName("HomeEvents").item(0));
			if(tempElement!=null)
			{
				ArrayList<GameEvent> listHomeEvents = new ArrayList<GameEvent>();
				NodeList nodeList  = tempElement.getElementsByTagName("LiveSoccerEvent");
				for(int i=0; i<nodeList.getLength(); i++)
				{
					tempElement = WebServiceUtils.nodeToElement(nodeList.item(i));
					if(tempElement!=null)
					{ 
						listHomeEvents.add(getGameEventFromXMLNode(tempElement));
					}
				}
				game.homeEvents = listHomeEvents;
			}
		}
		catch(Exception e)
		{
		}
		
		try
		{
			// Mirrors the home block for GuestEvents; the locally named list is stored in
			// guestEvents.
			Element tempElement  = WebServiceUtils.nodeToElement(element.getElementsByTagName("GuestEvents").item(0));
			if(tempElement!=null)
			{
				ArrayList<GameEvent> listHomeEvents = new ArrayList<GameEvent>();
				NodeList nodeList  = tempElement.getElementsByTagName("LiveSoccerEvent");
				for(int i=0; i<nodeList.getLength(); i++)
				{
					tempElement = WebServiceUtils.nodeToElement(nodeList.item(i));
					if(tempElement!=null)
					{ 
						listHomeEvents.add(getGameEventFromXMLNode(tempElement));
					}
				}
				game.guestEvents = listHomeEvents;
			}
		}
		catch(Exception e)
		{
		}
		
		return game;
	}
	
	
	/**
	 * Reads the first EventType and Description descendants of one LiveSoccerEvent into a
	 * GameEvent.
	 */
	private static GameEvent getGameEventFromXMLNode(Element XmlElement)
	{
		Element tempElement;
		tempElement = (Element)XmlElement.getElementsByTagName("EventType").item(0);
		String eventType = WebServiceUtils.getElementValue(tempElement);
		tempElement = (Element)XmlElement.getElementsByTagName("Description").item(0);
		String description = WebServiceUtils.getElementValue(tempElement);
		
		return new GameEvent(eventType, description);
	}
}
