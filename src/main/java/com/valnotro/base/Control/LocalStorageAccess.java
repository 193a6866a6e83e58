/*
 * Wraps one private SharedPreferences file in a process-wide singleton. It persists widget
 * activation, the mute deadline, matrix size, server-disable state, the first-run flag, cached
 * feed text and identifiers. Each setter writes through its own editor with a synchronous commit,
 * so the value is on disk when the call returns. The advertising id, device id and matrix size are
 * also kept in fields after their first read, and later calls return those fields without
 * re-reading the file. Every accessor dereferences the preferences field, so getInstance must have
 * received a non-null context before any other method is called.
 */
package com.valnotro.base.Control;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.valnotro.base.Utils.Utils;

public class LocalStorageAccess {
	private static final String TAG = "LocalStorageAccess";
	private SharedPreferences mSharedPreferences = null;
	private Context mContext = null;
	static LocalStorageAccess instance = null;
	private String userId = null;
	private String userAdvertisingId = null;
	private static final String SHARED_PREF_ID = "com.valnotro";
	private static final String WIDGET_ACTIVATED_KEY = "widget_activated_key";
	private static final String WIDGET_MUTED_KEY = "widget_muted_key";
	private static final String MATRIX_SIZE_KEY = "matrix_size_key";
	private static final String SERVER_DISABLED_KEY = "server_disabled_key";
	private static final String FIRST_TIME_KEY = "first_time_key";
	/**
	 * A value of -1 means the size has not been loaded yet; getMatrixSize replaces it with the
	 * stored or default value on first use.
	 */
	private int mMatrixSize = -1; 
	private static final String SERVER_DISABLE_CHECK_TIME_KEY = "server_disable_check_time_key";
	
	/**
	 * Creates the singleton on the first call. Each non-null context replaces the stored context
	 * and reopens the preferences. A null context keeps whatever was set before, so a first call
	 * with null leaves mSharedPreferences null.
	 */
	public static LocalStorageAccess getInstance(Context context){
		if(instance==null){
			instance = new LocalStorageAccess();
		}
		if (context != null) {
			instance.mContext = context;
			instance.mSharedPreferences = context.getSharedPreferences(SHARED_PREF_ID, Context.MODE_PRIVATE);
		}
		return instance;
	}
	
	private void clearDataFromSharedPrefs(){
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		// Removes every key in the file, including activation, mute, matrix size, app id and the
		// cached feed.
		editor.clear().commit();
	}
	
	/**
	 * Stored as the string "true" or "false" rather than a boolean, so a missing key can be told
	 * apart from either answer.
	 */
	public void activateWidget(boolean activate){
		SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putString(WIDGET_ACTIVATED_KEY, String.valueOf(activate)).commit();
	}
	public boolean wasUserAskedForPermission(){
		// Returns true once either answer has been stored, whether it was "true" or "false".
		return (mSharedPreferences.getString(WIDGET_ACTIVATED_KEY, null))!=null;
	}
	public boolean isWidgetActive(){
		String activationStatus = mSharedPreferences.getString(WIDGET_ACTIVATED_KEY, null);
		return (activationStatus!=null && activationStatus.equals("true"));
	}
	public boolean wasWidgetDisactive(){
		String activationStatus = mSharedPreferences.getString(WIDGET_ACTIVATED_KEY, null);
		// Returns true only for an explicit "false"; a key that was never set returns false here
		// too.
		return (activationStatus!=null && activationStatus.equals("false"));
	}
	
	
	/**
	 * The argument is an absolute wall-clock time in epoch milliseconds, not a duration.
	 */
	public void muteWidget(long destinationTime){
		SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putLong(WIDGET_MUTED_KEY, destinationTime).commit();
	}
	public long getMuteDestinationTime(){
		return mSharedPreferences.getLong(WIDGET_MUTED_KEY, 0);
	}
	public boolean isWidgetMuted(){
		// A missing key reads as 0, which is never later than now, so an unset or removed entry
		// means not muted. For example, storing the current time plus 3,600,000 mutes for one
		// hour.
		long destinationTime = mSharedPreferences.getLong(WIDGET_MUTED_KEY, 0);
		return destinationTime > System.currentTimeMillis();
	}
	public String getAppId(){
		return mSharedPreferences.getString(GlobalConstants.APP_ID_KEY, null);
	}
	public String getUserAdvertisingID(){
		 // Read from preferences only while the field is null; after the first non-null read, the
		 // cached field is returned.
		 if(userAdvertisingId == null){
			 userAdvertisingId = mSharedPreferences.getString(GlobalConstants.ADVERTISING_ID_KEY, null);
		 }
		 return userAdvertisingId;
	}
	public void storeAdvertisingId(String id){
		SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putString(GlobalConstants.ADVERTISING_ID_KEY, id).commit();
	}
	public void storeValnotroAppId(String id){
		SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putString(GlobalConstants.APP_ID_KEY, id).commit();
	}
	
	public String getDeviceId(){
		// Computed once per singleton and then returned from the field.
		if(userId == null){
			userId = getDeviceId(mContext);
		}
		return userId;
	}
	public static String getShortDeviceId(Context context){
		String id = "";
		try {
			// Any exception falls back to an empty id. getString can still return null, which is
			// why the caller checks for null.
			id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			Log.i(TAG, "Unable to get android ID");
			id = "";
		}
		return id;
	}
	
	/**
	 * Builds the Android ID and the Wi-Fi MAC address joined by a colon. A part that cannot be
	 * read becomes empty, so the colon is always present. The final replace removes each "=" that
	 * is directly followed by a newline.
	 */
	private static String getDeviceId(Context context){
		String androidID = null;
		String macaddress = null;
		String id = null;
		androidID = getShortDeviceId(context);
		if(androidID==null){
			androidID = "";
		}
		WifiManager wimanager;
		
		try {
			// A missing service, missing connection info or permission failure throws here, and
			// the catch below turns that into an empty MAC.
			wimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			macaddress = wimanager.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			Log.i(TAG, "Unable to get wifi mac address");
			macaddress = "";
		}
		
		if(macaddress==null){
			macaddress = "";
		}

		id = androidID + GlobalConstants.COLON_CHARACTER + macaddress;
		return id.replace("=\n", "");
	}
	
	public void clear(){
		clearDataFromSharedPrefs();
	}
	public void storeNews(String news){
		final SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putString(GlobalConstants.NEWS_KEY, news);
		editor.commit();
	}
	public void unMute(){
		final SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.remove(WIDGET_MUTED_KEY);
		editor.commit();
	}
	public void clearNews(){
		final SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.remove(GlobalConstants.NEWS_KEY);
		editor.commit();
		Utils.LogIfDebug(TAG, "Cache cleared");
	}
	public String loadNews(){
		return mSharedPreferences.getString(GlobalConstants.NEWS_KEY, null);
	}
	public void storeNewsPublisher(String newsPublisher){
		final SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putString(GlobalConstants.NEWS_PUBLISHER_KEY, newsPublisher);
		editor.commit();
	}
	public String loadNewsPublisher(){
		return mSharedPreferences.getString(GlobalConstants.NEWS_PUBLISHER_KEY, null);
	}
	public synchronized boolean isExpandedModeOn(){
		return getMatrixSize() == GlobalConstants.MATRIX_EXPANDED_SIZE;
	}
	public synchronized int getMatrixSize(){
		// The load happens under the object lock, so concurrent first calls cannot both read a
		// stale -1.
		if(mMatrixSize < 0){
			mMatrixSize = mSharedPreferences.getInt(MATRIX_SIZE_KEY, GlobalConstants.MATRIX_DEFAULT_SIZE);
		}
		return mMatrixSize;
	}
	/**
	 * Stored 6 becomes 3, and stored 3 becomes 6. Any other size counts as not expanded and
	 * becomes 6. The new value is then persisted.
	 */
	public synchronized void toggleMatrixSize(){
		if(isExpandedModeOn()){
			mMatrixSize = GlobalConstants.MATRIX_DEFAULT_SIZE;
		}else{
			mMatrixSize = GlobalConstants.MATRIX_EXPANDED_SIZE;
		}
		SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putInt(MATRIX_SIZE_KEY, mMatrixSize);
		editor.commit();
	}
	
	public void markServerDisabled(boolean disabled){
		SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putBoolean(SERVER_DISABLED_KEY, disabled);
		editor.commit();
		Utils.LogIfDebug(TAG, "marked as: " + (disabled ? "Disabled" : "Enabled") + " By Server");
	}
	public boolean isDisabledByServer(){
		return mSharedPreferences.getBoolean(SERVER_DISABLED_KEY, false);
	}
	
	public void markFirstTime(boolean firstTime){
		SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putBoolean(FIRST_TIME_KEY, firstTime);
		editor.commit();
	}
	public boolean isFirstTime(){
		// Defaults to true until markFirstTime(false) is committed.
		return mSharedPreferences.getBoolean(FIRST_TIME_KEY, true);
	}
	
	public void setServerDisableCheckDestinationTime(long destinationTime){
		final SharedPreferences.Editor editor = instance.mSharedPreferences.edit();
		editor.putLong(SERVER_DISABLE_CHECK_TIME_KEY, destinationTime);
		editor.commit();
	}
	public long getServerDisableCheckDestinationTime(){
		return mSharedPreferences.getLong(SERVER_DISABLE_CHECK_TIME_KEY, 0);
	}
	public boolean isServerDisableCheckScheduled(){
		// This is the same comparison isWidgetMuted uses: the default of 0 means no check is
		// pending, and a past deadline counts as expired.
		long destinationTime = getServerDisableCheckDestinationTime();
		return destinationTime > System.currentTimeMillis();
	}
}
