/*
 * Fetches scoreboard XML from a fixed scores endpoint over HTTP and turns it into model objects:
 * subject lists, games grouped by subject, single games and the current server date. Each fetch
 * method builds a query URL, hands it to WebServiceUtils to download and parse, then walks the
 * DOM. getGameFromXMLNode and getGameEventFromXMLNode do the per-game and per-event mapping for
 * all of them. Grouped results pair each subject with its games and a flag that is true when any
 * of those games carries a promo. Most errors are logged under one tag and swallowed, so callers
 * get an empty or partly filled result rather than an exception.
 */
package com.soldetor.one.webservice;

import android.util.Log;

import com.soldetor.one.webservice.model.Game;
import com.soldetor.one.webservice.model.GameBySubject;
import com.soldetor.one.webservice.model.GameEvent;
import com.soldetor.one.webservice.model.LiveSubject;
import com.soldetor.one.webservice.model.MiniSitePromos;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceReaderScoreBoard {
	/**
	 * Returns the user's games grouped by subject, or an empty list when the UserHasTeams value is
	 * anything but "true". The download and parse run before the try block, so whatever they throw
	 * reaches the caller. Failures while reading the document are only logged, and subjects
	 * already added stay in the returned list.
	 */
	public static ArrayList<GameBySubject> getUserGames(String userId) throws UnknownHostException  {
      	Element currElement;
        ArrayList<GameBySubject> retVal = new ArrayList<GameBySubject>();
        String TAG = "SOAPConnected";
        String URLStr = "http://scores.example/ws.ashx/GetUserGames";
        // The user id is appended as given, with no URL encoding.
        URLStr += "?i_UserID=" + userId;
        boolean mIsHavePromo = false;
        Document data = WebServiceUtils.XMLfromString(WebServiceUtils.getXML(URLStr));
        
	  	try {
	        String hasteam = WebServiceUtils.getElementValue(data.getElementsByTagName("UserHasTeams").item(0));
		    // The match is case-sensitive, so a value such as "True" counts as no teams and yields
		    // an empty list.
		    if (hasteam.equals("true")) {
		    	NodeList games = data.getElementsByTagName("GamesBySubject");
		    	
		    	for (int i = 0; i < games.getLength(); i++) {
		    		currElement = WebServiceUtils.nodeToElement(games.item(i));
		    		String nowSubject = WebServiceUtils.getElementValue(currElement,"Subject");
		    		// Reset for each subject so that a promo in one subject does not mark the
		    		// next. For example, games [none, promo, none] give true, and a following
		    		// subject with no promos gives false.
		    		mIsHavePromo = false;
		    		// getElementsByTagName searches all descendants of the subject element, not
		    		// just its direct children.
		    		NodeList gamesBySubject = currElement.getElementsByTagName("LiveGame");
		    		
		    		ArrayList<Game> gamesArr = new ArrayList<Game>();
		    		for (int j = 0; j < gamesBySubject.getLength(); j++) {
		    			Game game = getGameFromXMLNode(gamesBySubject.item(j));
		    			gamesArr.add(game);
		    			if (game.promo != null)
		    				mIsHavePromo = true;
		    		}
		    		// If no Subject value was found and it is null, toString throws; the catch
		    		// then returns only the groups built so far.
		    		retVal.add(new GameBySubject(nowSubject.toString(), gamesArr,mIsHavePromo));
		    	}
		    	
		    	
		      	return retVal;
			  }

	  	}catch (Exception aE) {
	  		Log.d(TAG,"Error",aE);
	  	}
        
        return retVal;
	}
	
	/**
	 * Returns the text of the document's first child as the server date. It returns an empty
	 * string if the document is null or any step throws. Here the download happens inside the try,
	 * so network errors are caught too.
	 */
	public static String getCurrentDate() {
	    String retVal = "";
	    String TAG = "SOAPConnected";
        String URLStr = "http://scores.example/ws.ashx/CurrentDate";
        
	  	try {
	  		Document data = WebServiceUtils.XMLfromString(WebServiceUtils.getXML(URLStr));
			if (data != null)
	    		retVal = WebServiceUtils.getElementValue(data.getFirstChild());
	  	}
	  	catch (Exception aE)
	  	{
	    	Log.d(TAG,"Error",aE);
	    	aE.printStackTrace();
	  	}
		 
		return retVal;
	}
	
	/**
	 * Groups games the same way as getUserGames but without the team check. dayOffset is sent
	 * unchanged as the i_Offset value. Download and parse sit inside the try, so network errors
	 * also yield an empty or partial list.
	 */
	public static ArrayList<GameBySubject> getGamesByDay(String dayOffset) {
		Element currElement;
	    ArrayList<GameBySubject> retVal = new ArrayList<GameBySubject>();
	    String TAG = "SOAPConnected";
        String URLStr = "http://scores.example/ws.ashx/GetGamesByDay";
        URLStr += "?i_Offset=" + dayOffset ;
		try {
			boolean mIsHavePromo = false;
		    Document data;
		    data = WebServiceUtils.XMLfromString(WebServiceUtils.getXML(URLStr));
	      	NodeList subjectEvents = data.getElementsByTagName("GamesBySubject");
	      		
    		for (int i = 0; i < subjectEvents.getLength(); i++) {
	    		mIsHavePromo = false;
	    		currElement = WebServiceUtils.nodeToElement(subjectEvents.item(i));
	    		String nowSubject = WebServiceUtils.getElementValue(currElement,"Subject");
	    		
	    		NodeList gamesBySubject = currElement.getElementsByTagName("LiveGame");
	    		
	    		ArrayList<Game> gamesArr = new ArrayList<Game>();
	    		for (int j = 0; j < gamesBySubject.getLength(); j++) {
	    			Game game = getGameFromXMLNode(gamesBySubject.item(j));
	    			gamesArr.add(game);
	    			if (game.promo != null)
	    				mIsHavePromo = true;
	    		}
	    		retVal.add(new GameBySubject(nowSubject.toString(), gamesArr,mIsHavePromo));
	    	}
		}
		catch (Exception aE)
	  	{
	    	Log.d(TAG,"Error",aE);	    	
	  	}
		
		return retVal;
	}
	
	
	/**
	 * Groups the currently live games by subject the same way, with no query parameters.
	 */
	public static ArrayList<GameBySubject> getLiveGames() {
	    ArrayList<GameBySubject> retVal = new ArrayList<GameBySubject>();
	    String TAG = "SOAPConnected";
	    boolean mIsHavePromo = false;
	    try {
	        String URLStr = "http://scores.example/ws.ashx/GetLiveGames";
	    	Document data = WebServiceUtils.XMLfromString(WebServiceUtils.getXML(URLStr));
	      	Element currElement;
		    NodeList subjectEvents = data.getElementsByTagName("GamesBySubject");
		    		
		    for (int i = 0; i < subjectEvents.getLength(); i++) {
		    	mIsHavePromo = false;
		    	currElement = WebServiceUtils.nodeToElement(subjectEvents.item(i));
		    	String nowSubject = WebServiceUtils.getElementValue(currElement,"Subject");		    		
				NodeList gamesBySubject = currElement.getElementsByTagName("LiveGame");
				ArrayList<Game> gamesArr = new ArrayList<Game>();

				for (int j = 0; j < gamesBySubject.getLength(); j++) {
					Game game = getGameFromXMLNode(gamesBySubject.item(j));
					gamesArr.add(game);
					if (game.promo != null)
	    				mIsHavePromo = true;
				}
				retVal.add(new GameBySubject(nowSubject.toString(), gamesArr,mIsHavePromo));
			}
		      
	      	return retVal;
	    }
	    catch (Exception aE)
	    {
	      	Log.d(TAG,"Error",aE);
	    }
	    return retVal;
	}
	
	/**
	 * Lists the current subjects by Name and ID. On every call it first empties the shared
	 * WebServiceText.mainStr list, even if the fetch later fails. The fetch runs outside the try,
	 * so its errors propagate; a later error leaves only the subjects read so far.
	 */
	public static ArrayList<LiveSubject> getCurrentSubjects() throws UnknownHostException {
		WebServiceText.mainStr.clear();
	  	Node node;
	  	
	    String TAG = "SOAPConnected";
	    ArrayList<LiveSubject> retVal = new ArrayList<LiveSubject>();
        String URLStr = "http://scores.example/ws.ashx/GetCurrentSubjects";
  		Document data = WebServiceUtils.XMLfromString(WebServiceUtils.getXML(URLStr));
	  	try {
		    NodeList list = data.getElementsByTagName("LiveSubject");
		    for (int i = 0; i < list.getLength(); i++)
		    {
		      	node = list.item(i);
		      	Element nowElement = WebServiceUtils.nodeToElement(node);
		        String name = WebServiceUtils.getElementValue(nowElement, "Name");
		        String id = WebServiceUtils.getElementValue(nowElement, "ID" );
		        LiveSubject gameEvent = new LiveSubject(name == null ? null : name.toString(), 
		        								id == null ? null : id.toString());
		        retVal.add(gameEvent);
		      }
		      	
	  	}catch (Exception aE) {
	    	Log.d(TAG,"Error",aE);
	    	aE.printStackTrace();
	  	}
	  	return retVal;
	}

	
	/**
	 * Builds a single group for one subject. The name comes from the first Subject element
	 * anywhere in the response, and the games come from every LiveGame in it. It returns null if
	 * reading fails before the group is built. Fetch errors propagate because they happen before
	 * the try.
	 */
	public static GameBySubject getGamesBySubject(String subjectId) throws UnknownHostException {
	    String TAG = "SOAPConnected";
	    GameBySubject retVal = null;
        String URLStr = "http://scores.example/ws.ashx/GetGamesBySubject";
        URLStr += "?i_SubjectID=" + subjectId ;
      	Document data = WebServiceUtils.XMLfromString(WebServiceUtils.getXML(URLStr));
	  	try {
	      	String nowSubject = WebServiceUtils.getElementValue(data.getElementsByTagName("Subject").item(0));
	      	boolean mIsHavePromo = false;
	      	
	    	ArrayList<Game> gamesArr = new ArrayList<Game>();
	    	NodeList listOfGames = data.getElementsByTagName("LiveGame");
	    	for (int i = 0; i < listOfGames.getLength(); i++) {
	    		Game game = getGameFromXMLNode(listOfGames.item(i));
	    		gamesArr.add(game);
	    		if (game.promo != null)
    				mIsHavePromo = true;
	    	}
	    	retVal = new GameBySubject(nowSubject.toString(), gamesArr,mIsHavePromo);
	    			
	    	return retVal;
	    			
	    }
	    catch (Exception aE) {
	    	Log.d(TAG,"Error",aE);	    	
	    }
	    return retVal;
	}
	
	/**
	 * Maps one LiveGame element to a Game. Missing children come back as whatever getElementValue
	 * returns. Only the two icon fields also turn an empty string into null, so a blank icon is
	 * treated the same as no icon.
	 */
	public static Game getGameFromXMLNode(Node xmlNode ) {	
		
		Element gameElement = WebServiceUtils.nodeToElement(xmlNode);
		String id = WebServiceUtils.getElementValue(gameElement,"LiveID");
		String game_minute = WebServiceUtils.getElementValue(gameElement,"GameMinute");
		String condition = WebServiceUtils.getElementValue(gameElement,"Condition");
		String period_type = WebServiceUtils.getElementValue(gameElement,"PeriodType");
		String game_type = WebServiceUtils.getElementValue(gameElement,"GameType");
		String home_score = WebServiceUtils.getElementValue(gameElement,"HomeScore");
		String guest_score = WebServiceUtils.getElementValue(gameElement,"GuestScore");
		String home_half_score = WebServiceUtils.getElementValue(gameElement,"HomeHalfScore");
		String guest_half_score = WebServiceUtils.getElementValue(gameElement,"GuestHalfScore");
		String penalty_home_socre = WebServiceUtils.getElementValue(gameElement,"PenaltyHomeScore");
		String penalty_guest_score = WebServiceUtils.getElementValue(gameElement,"PenaltyGuestScore");
		String home_icon = WebServiceUtils.getElementValue(gameElement,"HomeIcon");
		String guest_icon = WebServiceUtils.getElementValue(gameElement,"GuestIcon");
		String start_time = WebServiceUtils.getElementValue(gameElement,"StartTime");		        
		String hometeam = WebServiceUtils.getElementValue(gameElement,"HomeTeam");
		String guestteam = WebServiceUtils.getElementValue(gameElement,"GuestTeam");
		String game_date = WebServiceUtils.getElementValue(gameElement,"GameDate");
		String hasEvents = WebServiceUtils.getElementValue(gameElement,"HasEvents");
		MiniSitePromos promo = null;
		// The search covers all descendants, so a Promo nested deeper inside the game element
		// would also be found.
		NodeList list = gameElement.getElementsByTagName("Promo");
		// Only the first promo of the game is used
		if (list.getLength() > 0)
		    {
			  Element nowElement = WebServiceUtils.nodeToElement(list.item(0));
				
			  promo = new MiniSitePromos(nowElement);
		      }
		
		
		Game retVal =  new Game((String)(id == null ? null : id.toString()),
				(String)(game_minute == null ? null : game_minute.toString()),
				(String)(condition == null ? null : condition.toString()),
				(String)(period_type == null ? null : period_type.toString()),
				(String)(game_type == null ? null : game_type.toString()),
				(String)(home_score == null ? null : home_score.toString()),
				(String)(guest_score == null ? null : guest_score.toString()),
				(String)(home_half_score == null ? null : home_half_score.toString()),
				(String)(guest_half_score == null ? null : guest_half_score.toString()),
				(String)(penalty_home_socre == null ? null : penalty_home_socre.toString()),
				(String)(penalty_guest_score == null ? null : penalty_guest_score.toString()),
				(String)((home_icon == null || home_icon.length() == 0) ? null : home_icon.toString()),
				(String)((guest_icon == null || guest_icon.length() == 0) ? null : guest_icon.toString()),
				(String)(start_time == null ? null : start_time.toString()),
				(String)(hometeam == null ? null : hometeam.toString()),
				(String)(guestteam == null ? null : guestteam.toString()),
				(String)(game_date == null ? null : game_date.toString()),
				(String)(hasEvents == null ? null : hasEvents),
				promo);
		
		// Home events come from the first HomeEvents element. Any exception here is swallowed, so
		// the game is still returned, just without home events. If no HomeEvents element exists,
		// homeEvents keeps whatever value the constructor gave it.
		try {
			Element homeEventsElemnt = WebServiceUtils.nodeToElement(gameElement.getElementsByTagName("HomeEvents").item(0));
			if (homeEventsElemnt != null) {
				ArrayList<GameEvent> arr = new  ArrayList<GameEvent>();
				
				NodeList elements = homeEventsElemnt.getElementsByTagName("LiveSoccerEvent");
				for (int i = 0; i< elements.getLength(); i++)
				{
					Element nowElement = WebServiceUtils.nodeToElement(elements.item(i));
					if (nowElement != null)
						arr.add(getGameEventFromXMLNode(nowElement));
				}
				retVal.homeEvents = arr;
			}
		} catch (Exception e) {}
		
		try {
			
			// Guest events follow the same steps; the variable reuses the home block's name but
			// holds the GuestEvents element.
			Element homeEventsElemnt = WebServiceUtils.nodeToElement(gameElement.getElementsByTagName("GuestEvents").item(0));
			if (homeEventsElemnt != null) {
				ArrayList<GameEvent> arr = new  ArrayList<GameEvent>();
				
				NodeList elements = homeEventsElemnt.getElementsByTagName("LiveSoccerEvent");
				for (int i = 0; i< elements.getLength(); i++) {
					Element nowElement = WebServiceUtils.nodeToElement(elements.item(i));
					if (nowElement != null)
						arr.add(getGameEventFromXMLNode(nowElement));
				}
				retVal.guestEvents =  arr;
			}
		} catch (Exception e) {}
		
	    return retVal;
	}


	/**
	 * Reads the first EventType and Description descendants of one event element into a GameEvent.
	 */
	public static GameEvent getGameEventFromXMLNode(Element XmlElement ) {	
		
		
		String eventType = WebServiceUtils.getElementValue(XmlElement.getElementsByTagName("EventType").item(0));
		String desc = WebServiceUtils.getElementValue(XmlElement.getElementsByTagName("Description").item(0));
		
		GameEvent event =  new GameEvent((String)(eventType == null ? null : eventType.toString()),
				(String)(desc == null ? null : desc.toString()));
		
	    return event;
	}
	
	/**
	 * Returns every LiveGame in the response for the given id as a list. Errors are logged and
	 * leave an empty or partial list.
	 */
	public static ArrayList<Game> getGameByID(String gameId) {
	    String TAG = "SOAPConnected";
	    ArrayList<Game> retVal = new ArrayList<Game>();
	        
        String URLStr = "http://scores.example/ws.ashx/GetGame";
        String urlStr = URLStr + "?i_LiveID=" + gameId ;
	  	try
	    {
	      	Document data = WebServiceUtils.XMLfromString(WebServiceUtils.getXML(urlStr));
	      	
	      	NodeList list = data.getElementsByTagName("LiveGame");
		    for (int i = 0; i < list.getLength(); i++)
		    {
		      	Game game = getGameFromXMLNode(list.item(i));
		        retVal.add(game);
		      }
		    return retVal;
	    }

	  	catch (Exception aE) {
	    	Log.d(TAG,"Error",aE);
	    	aE.printStackTrace();
	  	}
		return retVal;
	}
	
}
