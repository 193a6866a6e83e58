/*
 * Turns a push message's key-value data into fields. The title, message text, id and image come
 * straight from fixed keys, and the "u" value is parsed as JSON to find what the notification
 * points to. The type stays NOT_FOUND unless that JSON names an article, match, tab or video.
 */
package com.melviren.data.entities;

import com.melviren.utils.Utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public  class NotificationData {

	public String title;
	public String messageNotification;
	public String notificationImage;
	public String notificationID;
	public String articleIDNotification;
	public String leagueTransitionNotification;
	public String categoryTransition;
	public String gameIDNotification;
	public String playerId;
	public String mTeamsId;
	public String tabNameNotification;
	public String videoIDNotification;

	public NotificationType type;

	public enum NotificationType {
		NOT_FOUND, ARTICLE, MATCH, TAB, VIDEO
	}

	public NotificationData(Map<String, String> customData) {
		type = NotificationType.NOT_FOUND;
		title = customData.get("title");
		messageNotification = customData.get("messagenotif");
		notificationID = customData.get("p");
		String json = customData.get("u");
		notificationImage = customData.get("b");

		parseJson(json);
	}

	/**
	 * The first key present, checked in the order Article, Match, Tab, Video, decides the type, so
	 * {"Match":"7","Tab":"x"} gives MATCH with game id "7". Null, invalid or unrecognised JSON
	 * leaves NOT_FOUND.
	 */
	private void parseJson(String json) {
		if (Utils.isValidString(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.has("Article")) {
					type = NotificationType.ARTICLE;
					articleIDNotification = jsonObject.getString("Article");
					// getString throws JSONException when a key is missing. By then the type and
					// article id are already set, and the fields after the missing key stay null.
					leagueTransitionNotification = jsonObject.getString("League");
					categoryTransition = jsonObject.getString("Category");
					
					playerId = jsonObject.getString("Player");
					mTeamsId = jsonObject.getString("Team");
					
				} else if (jsonObject.has("Match")) {
					type = NotificationType.MATCH;
					gameIDNotification = jsonObject.getString("Match");
				} else if (jsonObject.has("Tab")) {
					type = NotificationType.TAB;
					tabNameNotification = jsonObject.getString("Tab");
				} else if (jsonObject.has("Video")) {
					type = NotificationType.VIDEO;
					videoIDNotification = jsonObject.getString("Video");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public NotificationType getType() {
		return type;
	}
}
