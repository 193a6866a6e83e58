/*
 * Base screen for the app's pages: it builds a six-slot options menu from the shared MenuList
 * config, routes each selection to another screen, a browser or a reflected method, and logs the
 * choice to GoogleAnalytics. onCreate copies the config from One_2Activity and creates the banner
 * ad manager, which onResume starts and onPause stops. buildMenu needs the layout already set,
 * because it looks up bannerIView, and it sets myAct, which the lifecycle and menu handlers use.
 * Every screen that launches another is kept in the static pool, so onMenuExit can finish them all
 * before ending the process.
 */
package com.syterio.one;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.soldetor.one.model.MenuConfig;
import com.soldetor.one.utils.Constants;
import com.soldetor.one.utils.UsageCounter;
import com.soldetor.one.utils.Utils;
import com.soldetor.one.webservice.model.AppParamsGlobal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MyActivity extends Activity
{
    /**
     * Key under which this instance is currently stored in pool; it stays 0 until the first
     * startActivity call.
     */
    public int id;
    /**
     * Shared across all screens, mapping a random key to a live instance. startActivity adds
     * entries, finish removes them, and onMenuExit finishes whatever is left.
     */
    private static HashMap<Integer, MyActivity> pool = new HashMap<Integer, MyActivity>();
    
    protected Dialog mProgress;
    protected String bannerImageUrl;
    protected String targetUrl;
    protected ImageView banner;
    public static ImageView bannerFullScreen;

    /**
     * Set by buildMenu and onConfigurationChanged; ToggleRtl acts on it and onMenuExit finishes
     * it, so it may be a different screen than this.
     */
    public static MyActivity instance;
    /**
     * Screen passed to buildMenu, used as the context for intents and finished after navigation.
     * onPause, onResume and the menu handlers read it, so buildMenu has to run first.
     */
    private Activity myAct;
    private BannerAdManager mBannerAdManager;

    /**
     * Menu slot of this screen. Slots 5 and above get no highlight in onPrepareOptionsMenu, and 6
     * or more makes buildMenu finish prevAct.
     */
    private int menuId;
    /**
     * Indexed both by position and by menu item id. onCreateOptionsMenu uses each entry's Index as
     * the item id, so Index must equal the entry's position for onMenuItemSelected to find the
     * same entry.
     */
    public static ArrayList<MenuConfig> MenuList;
    public static int MenuIdCurrent;    
    /**
     * Screen that opened MenuMore. Every selection clears it first, so only the most recent More
     * launch is remembered.
     */
    private static Activity prevAct; 
	public static AppParamsGlobal AppParams;

	/**
	 * Fetches the banner endpoint and takes the first quoted src and href values. For text
	 * containing img src='a.png', indexOf finds the prefix and adding its length 5 points at 'a';
	 * the substring up to the next quote is "a.png". Any exception is printed and both fields keep
	 * their previous values.
	 */
	protected void getJSON()
	{
		String inputStreamString;
		try
		{
		    inputStreamString = Utils.getHttpConn(Constants.getBannerURL(this));
			inputStreamString = Utils.toJSONString(inputStreamString);
			
			String prefix = "src='";
			int indexSrc = inputStreamString.indexOf(prefix) + prefix.length();
			bannerImageUrl = inputStreamString.substring(indexSrc, inputStreamString.indexOf("'", indexSrc));
			
			String prefixTargetUrl = "href='";
			int indexSrcTarget = inputStreamString.indexOf(prefixTargetUrl) + prefixTargetUrl.length();
			targetUrl = inputStreamString.substring(indexSrcTarget, inputStreamString.indexOf("'", indexSrcTarget));
			// Turns percent escapes and '+' into characters, so "a%2Fb" becomes "a/b".
			targetUrl = URLDecoder.decode(targetUrl);
		} catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Assigns references to One_2Activity's static config, so every screen reads the same
		// objects.
		AppParams =One_2Activity.AppParams;
		MenuList =One_2Activity.MenuList;

		// Created here because onResume and onPause call into it on every resume and pause.
		mBannerAdManager = new BannerAdManager(this);
    }
	
	/**
	 * Loads the banner image into the banner view. If loading fails, both URLs are cleared so the
	 * check below hides the banner and resizeDisplay lets the detail screens take the freed space.
	 */
	protected Runnable bannerR = new Runnable(){
		public void run(){
			System.out.println("bannerImageUrl ==========================>>>>>>>>>> "+ bannerImageUrl);
			System.out.println("targetUrl ===============================>>>>>>>>>> "+ targetUrl);

			try {
				Drawable bd = BitmapDrawable.createFromStream(Utils.getBitmap_(bannerImageUrl), "");
				banner.setBackgroundDrawable(bd);
				banner.invalidate(); 
			}
			catch (Exception e) 
			{
				System.out.println("[ Banner MyActivity] : InputStream is null");
				bannerImageUrl = null;
				targetUrl = null;
			}
			// A blank URL counts as none as well: "  " trims to "".
			if(bannerImageUrl == null || bannerImageUrl.trim().equalsIgnoreCase(""))
			{
				System.out.println("[ Banner MyActivity] : InputStream is null GONE ....");
				banner.setVisibility(View.GONE);   
				banner.invalidate(); 
			    
				resizeDisplay();
			}
		}
	};


    /**
     * Slots 0 to 4 come from MenuList entries; slot 5 is the fixed "more" item that opens
     * MenuMore.
     */
    final int NUM_OF_ICONS = 6;
	@Override
	public void onResume() {
		super.onResume();
		initGoogleAdView();
		startGoogleAdViewRefresh();
		Logger.l("MyActivity onResume");
	    if(UsageCounter.isNotActive()){
	        Logger.l("return from home");
	    }
		if(isAppSentToBackground){
	        Logger.l("return from Background");
		    //come back from background
	        
	        Logger.l("Show Splash");
            GoogleAnalytics.track("/ONE/BackFromBackground");

            if(UsageCounter.IsShowSplash()){
    			Intent intentAds = new Intent(myAct,OneAds.class);
    			intentAds.putExtra("ONE_TRANSITION", "/7047/ONE_New_Android_Transitions/ONE_New_Android_Transitions_Splash");
    			startActivityForResult(intentAds, 3);
            }
		}
		// Counted only after the splash and background checks above have read UsageCounter.
		UsageCounter.count();
	}
	
	@Override
	public void onPause() {
		// Ad refresh stops and any progress dialog is dismissed. Whether the foreground task
		// belongs to another package is then saved for the next onResume.
		super.onPause();
		stopGoogleAdViewRefresh();
		if(mProgress != null)
			mProgress.dismiss();
		isAppSentToBackground = isApplicationSentToBackground(myAct); 
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		//Keep a reference to the activity whose configuration changed
		instance = this;
	}
	
	/**
	 * Looks only at the top task returned by getRunningTasks(1). It returns true when that task's
	 * top activity comes from another package, and false on an exception or an empty list.
	 */
	public static boolean isApplicationSentToBackground(final Context context) {
	        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningTaskInfo> tasks = null;
	        // if no task can be read, this method returns false
	        try
	        {
	            tasks = am.getRunningTasks(1);
	        } 
	        catch(Exception ex)
	        {
	                Logger.l(ex);
	        }
	 
	        if (tasks != null && !tasks.isEmpty()) {
	                ComponentName topActivity = tasks.get(0).topActivity;
	                if (!topActivity.getPackageName().equals(context.getPackageName())) {
	                        return true;
	                }
	        }
	        return false;
	}

	boolean isAppSentToBackground = false;

	protected void buildMenu(Activity act, int menuId)
	{
		instance = this;
		myAct = act;
		this.menuId = menuId;
		
		// For example, menuId 6 finishes the screen that earlier opened MenuMore.
		if(menuId >= NUM_OF_ICONS) {
			if (prevAct!=null)
			{
				try {
				prevAct.finish();
				} 
				catch (Exception e){}
			}
		}
		
		
		banner = (ImageView)findViewById(R.id.bannerIView);
		if (banner != null) 
		{
			banner.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View v) 
				{
					if(targetUrl != null && targetUrl.startsWith("http://"))
						Utils.openBrowser(myAct, targetUrl);
				}
			});
			new Runnable(){
				public void run()
				{
					getJSON();
				}
				
			};
		}
	}

	
	/**
	 * Fills slots 0 to 4 with each entry's Title, using its Index as both item id and order. An
	 * external icon is reduced to its file name, so "icons/news.png" becomes "news", and is looked
	 * up as drawable/news. If that lookup fails (no id above 0, or an exception), the image is
	 * loaded through Utils.Get_Set_ImageFromSD. A non-external Icon is a drawable name as it
	 * stands, and an empty Icon uses icon_main. Slot 5 also reads MenuList.get(5), so the list
	 * needs at least six entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuItem mi = null;
		for(int i=0; i < NUM_OF_ICONS; i++)
		{
			int id = -1;
			String uri = "";
			
			if (i<(NUM_OF_ICONS-1))
			{
				mi = menu.add(0, MenuList.get(i).Index, MenuList.get(i).Index, MenuList.get(i).Title);
				if (MenuList.get(i).Icon!=null && MenuList.get(i).Icon.length()>0)
				{
					if (MenuList.get(i).IsExternalIcon == true){
						
						boolean mIsGetFromUrl = false;
						
						String mIconName = MenuList.get(i).Icon.substring(MenuList.get(i).Icon.lastIndexOf("/")+1, MenuList.get(i).Icon.lastIndexOf("."));
						
						try {
							if (mIconName.length() > 0) {
								uri = "drawable/" + mIconName;
								id = getResources().getIdentifier(uri, null,getPackageName());
								if (id > 0) {
									mi.setIcon(id);
								} else {
									mIsGetFromUrl = true;
								}
							}

						} catch (Exception e) {

							mIsGetFromUrl = true;
						}
						
						
						if (mIsGetFromUrl) {
							Drawable bd = Utils.Get_Set_ImageFromSD(myAct, MenuList.get(i).Icon);
							mi.setIcon(bd);
						}
						
						
					}else{
					
					uri = "drawable/" + MenuList.get(i).Icon;
					id = getResources().getIdentifier(uri, null,
							getPackageName());
					mi.setIcon(id);
					}
				}
				else
				{
					uri = "drawable/icon_main";
					id = getResources().getIdentifier(uri, null, getPackageName());
					mi.setIcon(id);
				}
			}
			else
			{
				mi = menu.add(0, MenuList.get(i).Index, MenuList.get(i).Index, "עוד");
				uri = "drawable/ic_menu_more";
				id = getResources().getIdentifier(uri, null, getPackageName());
				mi.setIcon(id);
			}
		}
			
		return true;
	}
	
	/**
	 * Replaces the current slot's icon with its IconHL highlight, using the same lookup order as
	 * onCreateOptionsMenu. A menuId of 5 or more leaves every icon unchanged, and an external
	 * entry with a null IconHL keeps its normal icon. An entry with no Icon gets main_page_rolver.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		int mMenuID = menuId;
		if (menuId >= (NUM_OF_ICONS-1))
		{
			mMenuID = 0;
			menu.getItem(mMenuID); 
			return true;
		}
		
		MenuItem mi = menu.getItem(mMenuID);
		
		if (MenuList.get(mMenuID).Icon!=null && MenuList.get(mMenuID).Icon.length()>0)
		{
			if (MenuList.get(mMenuID).IsExternalIcon == true)
			{
				if (MenuList.get(mMenuID).IconHL != null) 
				{
					boolean mIsGetFromUrl = false;

					String mIconName = MenuList.get(mMenuID).IconHL.substring(
							MenuList.get(mMenuID).IconHL.lastIndexOf("/") + 1,
							MenuList.get(mMenuID).IconHL.lastIndexOf("."));

					try {
						if (mIconName.length() > 0) {
							String uri = "drawable/" + mIconName;
							int id = getResources().getIdentifier(uri, null,
									getPackageName());
							
							if (id > 0) {
								mi.setIcon(id);
							} else {
								mIsGetFromUrl = true;
							}	
						}

					} catch (Exception e) {

						mIsGetFromUrl = true;

					}

					if (mIsGetFromUrl) {
						Drawable bd = Utils.Get_Set_ImageFromSD(myAct,
								MenuList.get(mMenuID).IconHL);
						mi.setIcon(bd);
					}

				}
			}
			else
			{
				String uri = "drawable/" + MenuList.get(mMenuID).IconHL;
				int id = getResources().getIdentifier(uri, null,getPackageName());
				mi.setIcon(id);
			}
		}
		else
		{
			String uri = "drawable/main_page_rolver";
			int id = getResources().getIdentifier(uri, null, getPackageName());
			mi.setIcon(id);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}
	
	/**
	 * The item id is used as the MenuList index and is also stored in both static MenuIdCurrent
	 * fields. Slot 5 opens MenuMore and remembers myAct as prevAct. An external entry without
	 * extras opens its Url in a viewer with CLEAR_TOP. Any other entry may first invoke its
	 * MethodName on a new MyListActivity, then starts IntentClass on a background thread.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
	    menuId = item.getItemId();
		MyListActivity.MenuIdCurrent = MyActivity.MenuIdCurrent = item.getItemId();
		final MenuConfig currentMenuData = MenuList.get(item.getItemId());
		prevAct = null;
		
		if (menuId == (NUM_OF_ICONS-1))
		{
			Intent intent = new Intent(myAct, MenuMore.class);
			startActivity(intent);
			prevAct = myAct;
		}
		else
		{
            if(currentMenuData!=null){
                if(currentMenuData.IsExternalIcon && (currentMenuData.ExtrasList == null)){
                    GoogleAnalytics.track(String.format("/ONE/Promo/%s",currentMenuData.ID));
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.setData(Uri.parse(currentMenuData.Url));
                    startActivity(i);
                }
                else{
                    //for logging: are we sending to promo or regular activity?
                    if(currentMenuData.IsExternalIcon)
                        GoogleAnalytics.track(String.format("/ONE/Promo/%s",currentMenuData.ID));
                    else
                        GoogleAnalytics.track(String.format("/ONE/Page/Tab/%s",currentMenuData.ID));
        			//Invoke the configured method by name
                    if (currentMenuData.MethodName != null && currentMenuData.MethodName.length() > 0) {
						MyListActivity myClass = new MyListActivity();

						// call returns null when the runtime class has no public no-argument
						// method of that name.
						Method someMethod = myClass.call(currentMenuData.MethodName);
						try {
							someMethod.invoke(myClass);
						} catch (IllegalAccessException e1) {
							
						} catch (InvocationTargetException e2) {
							
						}
						
					}
                    
        			new Thread(new Runnable(){
        				public void run(){
        					if (GameDetail.isShow) GameDetail.isShow   = false;
        					// The target class is named by IntentClass inside the com.syterio.one
        					// package.
        					Intent intent = new Intent().setClassName("com.syterio.one", MenuList.get(menuId).IntentClass);
        					if (currentMenuData.ExtrasList!=null) 
        					{
        						if(currentMenuData.ExtrasList.size()>0)
        						for (int i=0; i < currentMenuData.ExtrasList.size(); i++)
        						{
        							// Typing rule for each extra: a ValueInt above -9999 is sent
        							// as an int. Otherwise a non-empty ValueString is sent as a
        							// String, and otherwise ValueBoolean is sent. An extra with
        							// ValueInt -9999 and an empty ValueString therefore travels as
        							// a boolean.
        							if (currentMenuData.ExtrasList.get(i).ValueInt > -9999)
        							{
        								intent.putExtra(currentMenuData.ExtrasList.get(i).Name, currentMenuData.ExtrasList.get(i).ValueInt);
        							}
        							else if ((currentMenuData.ExtrasList.get(i).ValueString != null) && (currentMenuData.ExtrasList.get(i).ValueString.length() > 0))
        							{
        								intent.putExtra(currentMenuData.ExtrasList.get(i).Name, currentMenuData.ExtrasList.get(i).ValueString);
        							}
        							else
        							{
        								intent.putExtra(currentMenuData.ExtrasList.get(i).Name, currentMenuData.ExtrasList.get(i).ValueBoolean);
        							}
        							Logger.l("extras: " + currentMenuData.ExtrasList.get(i).Name);
        							Logger.l(currentMenuData.ExtrasList.get(i).ValueString);
        							String value = new Boolean(currentMenuData.ExtrasList.get(i).ValueBoolean).toString();
                                    Logger.l("extras value: " + value);
        						}
        					}
        					startActivity(intent);
        					
        					// The old screen is finished after the launch, so the new screen
        					// replaces it instead of stacking on it.
        					myAct.finish();
        				}
        			}).start();
                }
            }
			// Only slot 5 skips the superclass and returns true directly.
			return super.onMenuItemSelected(featureId, item);
		}
		return true;
	}
	

	 // Look up a public no-argument method by name
    public Method call (String methodName)
    {
    	Method tempMethod = null;
        try
        {
        	tempMethod = getClass().getMethod(methodName);
        }
        catch (NoSuchMethodException ex)
        {
            System.out.println("No methods acquired");
        }
		return tempMethod;
    }
    
    public void ToggleRtl()
    {
    	
    	Utils.toggleRTL(instance);
    }
    
    /**
     * Finishes each screen's static instance, then this screen, then every pool entry, and exits
     * the process. An exception in the chain skips the remaining finishes in that chain, but the
     * later steps still run.
     */
    public void onMenuExit()
    {
		try
		{
			MenuIdCurrent = 0;

			if(OneAds.instance != null)
				OneAds.instance.finish();
			if(GameDetail.instance != null) 
				GameDetail.instance.finish();
			if(MainDetail.instance != null) 
				MainDetail.instance.finish();
			if(MyTeamsNewsDetail.instance != null) 
				MyTeamsNewsDetail.instance.finish();
			if(MyTeamsSelect.instance != null) 
				MyTeamsSelect.instance.finish();
			if(NewsDetail.instance != null) 
				NewsDetail.instance.finish();
			if(ScoreBoardSelect.instance != null) 
				ScoreBoardSelect.instance.finish();
			if(MyTeamsList.instance != null) 
				MyTeamsList.instance.finish();
			if(MyActivity.instance != null) 
				MyActivity.instance.finish();
			if(MainList.instance != null) 
				MainList.instance.finish();
			if(MyTeamsTab.instance != null) 
				MyTeamsTab.instance.finish();
			if(NewsList.instance != null) 
				NewsList.instance.finish();
			if(ScoreBoard.instance != null) 
				ScoreBoard.instance.finish();
			if(One_2Activity.mInstance != null) 
				One_2Activity.mInstance.finish();
			if(TableSelection.instance != null) 
				TableSelection.instance.finish();
			if(VideoSelection.instance != null) 
				VideoSelection.instance.finish();
			if(Jacket.instance != null) 
            	Jacket.instance.finish();
			
		} catch(Exception ex)
		{
			System.out.println("ERORR ON EXIT : " + ex.getMessage());
		}
		this.finish();
		try
		{
			// Each finish call removes its own entry from pool during the iteration, so the
			// HashMap iterator throws ConcurrentModificationException; catching it ends the loop.
			for (Map.Entry<Integer, MyActivity> e : pool.entrySet())
			{
			    e.getValue().finish();
			}
		}
		catch(ConcurrentModificationException ex)
		{
			System.out.println("act shut down");
		}
		// Ends the process whether or not every screen above was finished.
		System.exit(0);
    }

	/**
	 * Older routing keyed by fixed menu resource ids instead of MenuList. Its exit branch finishes
	 * the same screens as onMenuExit except Jacket, and it does not reset MenuIdCurrent.
	 */
	public boolean onMenuItemSelectedOLD(int featureId, MenuItem item)
	{
		switch (item.getItemId()) 
		{
		case R.id.menu_gravity:
			Utils.toggleRTL(this);
			return true;
		case R.id.menu_main:
			GoogleAnalytics.track("/ONE/Page/Tab/Main");
			if (GameDetail.isShow) GameDetail.isShow   = false;
			Intent mainDetailIntent = new Intent(myAct, MainList.class);
			mainDetailIntent.putExtra("show_main_ad", true);
			startActivity(mainDetailIntent);
			myAct.finish();

			return true;
		case R.id.menu_team:

				GoogleAnalytics.track("/ONE/Page/Tab/Myteams");

				if (GameDetail.isShow) GameDetail.isShow   = false;
				Intent myTeamsTabIntent = new Intent(myAct, MyTeamsTab.class);
				startActivity(myTeamsTabIntent);
				myAct.finish();

			return true;
		case R.id.menu_score:


			GoogleAnalytics.track("/ONE/Page/Tab/Live");

			if (GameDetail.isShow)
				GameDetail.isShow = false;
			Intent scoreListIntent = new Intent(myAct, ScoreBoard.class);
			// Unlike the other tabs, this branch leaves myAct running under ScoreBoard.
			startActivity(scoreListIntent);

			return true;
		case R.id.menu_video:

			GoogleAnalytics.track("/ONE/Page/Tab/Video");

			startActivity(new Intent(this, VideoSelection.class));
			myAct.finish();
			return true;
		case R.id.menu_tables:

			GoogleAnalytics.track("/ONE/Page/Tab/Tables");

			startActivity(new Intent(this, TableSelection.class));
			myAct.finish();

			return true;

		case R.id.menu_exit:
			try
			{
				if(OneAds.instance != null)
					OneAds.instance.finish();
				if(GameDetail.instance != null) 
					GameDetail.instance.finish();
				if(MainDetail.instance != null) 
					MainDetail.instance.finish();
				if(MyTeamsNewsDetail.instance != null) 
					MyTeamsNewsDetail.instance.finish();
				if(MyTeamsSelect.instance != null) 
					MyTeamsSelect.instance.finish();
				if(NewsDetail.instance != null) 
					NewsDetail.instance.finish();
				if(ScoreBoardSelect.instance != null) 
					ScoreBoardSelect.instance.finish();
				if(MyTeamsList.instance != null) 
					MyTeamsList.instance.finish();
				if(MyActivity.instance != null) 
					MyActivity.instance.finish();
				if(MainList.instance != null) 
					MainList.instance.finish();
				if(MyTeamsTab.instance != null) 
					MyTeamsTab.instance.finish();
				if(NewsList.instance != null) 
					NewsList.instance.finish();
				if(ScoreBoard.instance != null) 
					ScoreBoard.instance.finish();
				if(One_2Activity.mInstance != null) 
					One_2Activity.mInstance.finish();
				if(TableSelection.instance != null) 
					TableSelection.instance.finish();
				if(VideoSelection.instance != null) 
					VideoSelection.instance.finish();
			} catch(Exception ex)
			{
				System.out.println("ERORR ON EXIT : " + ex.getMessage());
			}
			this.finish();
			try
			{
			for (Map.Entry<Integer, MyActivity> e : pool.entrySet())
			{
			    e.getValue().finish();
			}
			}
			catch(ConcurrentModificationException ex)
			{
				System.out.println("act shut down");
			}
			System.exit(0);
			return true;
		}
		
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Each launch re-registers this screen under a new random key, replacing id and its entry.
		pool.remove(id);
		Random r = new Random();
		id = r.nextInt();
		pool.put(id, this);
	}
	
	@Override
	public void finish() {
		pool.remove(id);
		super.finish();
	}

	/**
	 * Called after the banner is hidden: it sets MATCH_PARENT size on the content view of each
	 * open detail screen so that view fills the freed space. Each param class must match the type
	 * of the view's parent, which is AbsListView for the list and LinearLayout for the frames.
	 */
	public void resizeDisplay() 
	{
		 if(GameDetail.instance != null)
		 {
			 ListView listView = GameDetail.instance.getListView();
			 AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
			 listView.setLayoutParams(params);
		 }
		 
		 if(MainDetail.instance != null)
		 {
			 FrameLayout frame = (FrameLayout) MainDetail.instance.findViewById(R.id.mainDetailFrame);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			 frame.setLayoutParams(params);
		 }
		 
		 if(MyTeamsNewsDetail.instance != null)
		 {
			 FrameLayout frame = (FrameLayout) MyTeamsNewsDetail.instance.findViewById(R.id.news2_frame_header);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			 frame.setLayoutParams(params);
		 }
		 
		 if(NewsDetail.instance != null)
		 {
			 FrameLayout frame = (FrameLayout) NewsDetail.instance.findViewById(R.id.news2_frame_header);
			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			 frame.setLayoutParams(params);
		 }
	}

	/**
	 * onResume calls init and then start, and onPause calls stop, so the ad manager refreshes only
	 * while the screen is in front.
	 */
	private void initGoogleAdView() {
		mBannerAdManager.init();
	}

	private void startGoogleAdViewRefresh() {
		mBannerAdManager.start();
	}

	private void stopGoogleAdViewRefresh() {
		mBannerAdManager.stop();
	}

}
