/*
 * Process-wide static fields carry notification targets from where they are set to where they are
 * read: a tab name, an article, video, article and game ids, and a link.
 */
package com.melviren.data.entities;

import com.melviren.data.entities.firstpage.Article;

public class FlowRequest {
	public static String sNotificationTabName = "";
	public static Article article;
	public static int sNotificationVideoId = 0;
	public static int sNotificationArticleID;
	public static int sNotificationGameID;
	public static String link = "";

	/**
	 * Sets the video id back to 0, its starting value.
	 */
	public static void resetsNotificationVideoId(){
		sNotificationVideoId = 0;
	}
}
