/*
 * Shows, replaces and clears this app's status-bar notification. SetNotification builds a
 * notification with a blinking green light and the default sound. It attaches a PendingIntent from
 * getNotificationIntent that opens One_2Activity, then posts the notification under the fixed
 * uniqueID. CancelNotification removes only that ID, while CancelAllNotification removes all of
 * the app's notifications.
 */
package com.soldetor.one.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.syterio.one.One_2Activity;
import com.syterio.one.R;

public class MyNotificationManager {
	
	/**
	 * Every notification is posted under this single ID, so a new SetNotification call replaces
	 * the one already shown instead of adding another.
	 */
	final static int uniqueID = 1495588;
	
	public static void SetNotification(Context i_Context, String i_Title, String i_Message, int i_IndexID){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) i_Context.getSystemService(ns);
		
		int icon = R.drawable.main_page_rolver;
		// The message is used only as ticker text. The expanded entry shows the app name as its
		// title and i_Title as its text.
		CharSequence tickerText = i_Message;
		long when = System.currentTimeMillis();

		Notification notification = new Notification(icon, tickerText, when);
		
		notification.ledARGB = Color.GREEN;
		// Together these give an even blink of 400 ms on and 400 ms off. The LED values take
		// effect only with FLAG_SHOW_LIGHTS, which is set on the next line.
		notification.ledOnMS = 400;
		notification.ledOffMS = 400;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults |= Notification.DEFAULT_SOUND;
		
		CharSequence contentTitle = i_Context.getString(R.string.app_name); // message title
		CharSequence contentText = i_Title;      // message text

		PendingIntent contentIntent = getNotificationIntent(i_Context, i_IndexID);
		
		notification.setLatestEventInfo(i_Context, contentTitle, contentText, contentIntent);

		mNotificationManager.notify(uniqueID, notification);
	}
	
	public static void CancelAllNotification(Context i_Context){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) i_Context.getSystemService(ns);
		
		mNotificationManager.cancelAll();
	}
	
	public static void CancelNotification(Context i_Context){
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager mNotificationManager = (NotificationManager) i_Context.getSystemService(ns);
		
		mNotificationManager.cancel(uniqueID);
	}
	
	private static PendingIntent getNotificationIntent(Context i_Context, int i_IndexID){
		// Opens the main activity when the notification is clicked
		Intent notificationIntent = new Intent(i_Context, One_2Activity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT); 
		
		// Only a positive index is added as the GAME_INDEX_ID extra. Zero or a negative value
		// opens the activity with no extra.
		if (i_IndexID > 0)
			notificationIntent.putExtra("GAME_INDEX_ID", i_IndexID);
		
		// Extras are not part of PendingIntent matching, so FLAG_UPDATE_CURRENT makes an
		// existing matching PendingIntent take the new extras.
		PendingIntent contentIntent = PendingIntent.getActivity(i_Context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return contentIntent;
	}

}
