/*
 * Inspects downloaded feed text to record whether the server has switched the widget off, then
 * notifies the app through sync-action broadcasts. For a disabled feed it unmutes, clears the
 * content cache and broadcasts the disabled flag. If no recheck is pending, it also arms an alarm
 * that sends a clear-state sync ten seconds later. Any other feed, including null, clears the
 * disabled mark and broadcasts success. State lives in LocalStorageAccess, so a usable context
 * must be supplied first.
 */
package com.valnotro.base.Control;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valnotro.base.Objects.ValnotroContentProvider;

public class SyncServices {
	private static final String TAG = "SyncServices";
	private Context mContext = null;
	static SyncServices instance = null;
	
	public static SyncServices getInstance(Context context){
		if(instance==null){
			instance = new SyncServices();
		}
		instance.mContext = context;
		return instance;
	}
	
	public void sync(){
	}
	
	public void broadcastSuccessfulFeed(){
		fireSyncIntent(new String[]{GlobalConstants.FLAGS.SUCCESSFUL_FEED_FLAG_KEY});
	}
	/**
	 * The check counts "disabled" (8 characters) with up to 5 extra characters, 13 in total, as a
	 * switch-off; a longer feed that merely mentions the word falls through to the success branch.
	 */
	public boolean checkForServerDisabled(String feed){
		// a short feed containing the disabled marker means the server switched the widget off
		if(feed != null && feed.contains(GlobalConstants.DISABLED) && feed.length() <= GlobalConstants.DISABLED.length() + 5){
			LocalStorageAccess.getInstance(mContext).markServerDisabled(true);
			LocalStorageAccess.getInstance(mContext).unMute();
			ValnotroContentProvider.getInstance(mContext).clearCache();
			fireSyncIntent(new String[]{GlobalConstants.FLAGS.DISABLED_FLAG_KEY});
			scheduleFutureCheck();
			return true;
		}else{
			LocalStorageAccess.getInstance(mContext).markServerDisabled(false);
			broadcastSuccessfulFeed();
			return false;
		}
	}
	
	private void scheduleFutureCheck(){
		// The persisted deadline prevents a second alarm from being armed while one is still
		// pending, so repeated disabled feeds within ten seconds schedule only one recheck.
		boolean doSchedule = !LocalStorageAccess.getInstance(mContext).isServerDisableCheckScheduled();
		if(doSchedule){
			long destination = System.currentTimeMillis() + GlobalConstants.SCHEDULE.SERVER_DISABLE_RECHECK_TIME_INTERVAL;
			LocalStorageAccess.getInstance(mContext).setServerDisableCheckDestinationTime(destination);
			Intent syncIntent = new Intent();
    		syncIntent.setAction(GlobalConstants.ACTION.SYNC_ACTION);
    		syncIntent.putExtra(GlobalConstants.FLAGS.CLEAR_STATE_FLAG_KEY, true);
    		syncIntent.putExtra(GlobalConstants.FLAGS.PUBLISHER_ID_FLAG_KEY, GlobalConstants.PUBLISHER_ID);
    		syncIntent.putExtra(GlobalConstants.APP_ID_KEY, LocalStorageAccess.getInstance(mContext).getAppId());
    		PendingIntent future = PendingIntent.getBroadcast(mContext, 0, syncIntent, 0);
    		AlarmManager alarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    		// AlarmManager.RTC does not wake a sleeping device, so the broadcast can arrive later
    		// than the destination time.
    		alarm.set(AlarmManager.RTC, destination, future);
		}
	}
	
	private void fireSyncIntent(final String[] flags){
		final Intent syncIntent = new Intent();
		syncIntent.setAction(GlobalConstants.ACTION.SYNC_ACTION);
		// Null or empty flag names are skipped; each remaining flag is added as a boolean extra
		// set to true, and the publisher id is always attached.
		if(flags != null){
			for(int i = 0; i < flags.length; i++){
				if(flags[i] != null && flags[i].length() > 0){
					syncIntent.putExtra(flags[i], true);
				}
			}
		}
		syncIntent.putExtra(GlobalConstants.FLAGS.PUBLISHER_ID_FLAG_KEY, GlobalConstants.PUBLISHER_ID);
		mContext.sendBroadcast(syncIntent);
	}
}
