/*
 * Lists the menu entries after the first five as icon-and-title rows. A tap records the entry's
 * index, logs an analytics view and opens the entry. Each row's frame, title and icon carry the
 * row position as a tag, which onClick reads back to find the entry. An entry with an external
 * icon and no extras opens its URL in a viewer. Any other entry may first invoke a named method,
 * then starts an activity of this package built from its extras and closes the current one.
 */
package com.syterio.one;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetor.one.model.MenuConfig;
import com.soldetor.one.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter implements android.view.View.OnClickListener
{
	private Activity activity;
	private List<MenuConfig> MenuList;
	private LayoutInflater inflater = null;
	/**
	 * Because this field is static, a runnable passed to the second constructor is shared by every
	 * adapter instance.
	 */
	private static Runnable runnable=null;
	
	public MenuAdapter(Activity i_Activity, ArrayList<MenuConfig> i_MenuList)
	{
		activity=i_Activity;
		
		// subList is a view backed by the given list starting at index 5. With 8 entries the
		// adapter shows 3 rows, mapping to entries 5 to 7. A list with fewer than five entries
		// throws IndexOutOfBoundsException.
		MenuList=(List<MenuConfig>)i_MenuList.subList(5, i_MenuList.size());
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public MenuAdapter(Runnable i_Runnable, Activity i_Activity, ArrayList<MenuConfig> i_MenuList)
	{
		runnable=i_Runnable;
		activity=i_Activity;
		
		MenuList=(List<MenuConfig>)i_MenuList.subList(5, i_MenuList.size());
		
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return MenuList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi=convertView;
        if (convertView == null)
        	vi = inflater.inflate(R.layout.menu_more_raw, null);
		
		FrameLayout menuRaw = (FrameLayout)vi.findViewById(R.id.menuListframeLayout);
		TextView menuTitle=(TextView)vi.findViewById(R.id.menuMoreRawTitle);
		ImageView menuIcon =(ImageView)vi.findViewById(R.id.menuMoreRawIcon);
		
		MenuConfig menuData = MenuList.get(position);
		
		menuTitle.setText(menuData.Title);
		
		// With no icon name the row falls back to the icon_main drawable. Internal names are
		// resolved as "drawable/<name>" resources in the app package, and getIdentifier gives 0
		// when no such resource exists.
		if(menuData.Icon!=null && menuData.Icon.length()>0)
		{
			if(menuData.IsExternalIcon)
			{
				Drawable drawable = Utils.Get_Set_ImageFromSD(activity, menuData.Icon);
				menuIcon.setImageDrawable(drawable);
			}
			else
			{
				String uri = "drawable/" + menuData.Icon;
				int imageResource = activity.getResources().getIdentifier(uri, null, activity.getPackageName());
				menuIcon.setImageResource(imageResource);
			}
		}
		else
		{
			String uri = "drawable/" + "icon_main";
			int imageResource = activity.getResources().getIdentifier(uri, null, activity.getPackageName());
			menuIcon.setImageResource(imageResource);
		}
				
		
		// Every part of the row is tagged and registered, so a tap anywhere on it reaches onClick
		// with the same position.
		menuRaw.setTag(position);
		menuTitle.setTag(position);
		menuIcon.setTag(position);
		
		menuRaw.setOnClickListener(this);
		menuTitle.setOnClickListener(this);
		menuIcon.setOnClickListener(this);
		
		return vi;
	}

	@Override
	public void onClick(View v) 
	{
		Integer m_Position=(Integer)v.getTag();
		
		final MenuConfig currentMenuData = MenuList.get(m_Position);
		
		final Activity currentActivity =MenuAdapter.this.activity; 
		
		MyActivity.MenuIdCurrent = MyListActivity.MenuIdCurrent=currentMenuData.Index;
		
		if(currentMenuData!=null)
		{
			// External-icon entries are tracked as promo views and all others as tab page views,
			// each keyed by the entry ID.
			if(currentMenuData.IsExternalIcon)
			GoogleAnalytics.track(String.format("/ONE/Promo/%s",currentMenuData.ID));
			else
				GoogleAnalytics.track(String.format("/ONE/Page/Tab/%s",currentMenuData.ID));
			
			if(currentMenuData.IsExternalIcon
					&&
			   currentMenuData.ExtrasList==null
			   )
			{
				Intent viewIntent = new Intent("android.intent.action.VIEW");
			    viewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    viewIntent.setData(Uri.parse(currentMenuData.Url));
			    currentActivity.startActivity(viewIntent);
			}
			else
			{
				// Exceptions from the reflective call are swallowed, so a failing method does not
				// stop the navigation below.
				if(currentMenuData.MethodName!=null && currentMenuData.MethodName.length()>0)
				{
					MyListActivity myClass=new MyListActivity();
					Method someMethod = myClass.call(currentMenuData.MethodName);
					try {
						someMethod.invoke(myClass);
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					}
				}
				
				new Thread ( new Runnable(){  
					public void run(){

						if(GameDetail.isShow) {
							GameDetail.isShow=false;
						}
						
						// Builds an explicit intent for the entry's class name in this package.
						// startActivity and finish then run on this background thread.
						Intent intent = new Intent().setClassName("com.syterio.one", currentMenuData.IntentClass);
						
						if(currentMenuData.ExtrasList!=null && currentMenuData.ExtrasList.size()>0)
						{
							for(int i=0;i<currentMenuData.ExtrasList.size();i++)
							{
								// Each extra is sent as exactly one type: an int when ValueInt is
								// above -9999, otherwise a non-empty string, otherwise the
								// boolean. For example, ValueInt -9999 with ValueString "a" is put
								// as the string "a".
								if(currentMenuData.ExtrasList.get(i).ValueInt>-9999)
									intent.putExtra(currentMenuData.ExtrasList.get(i).Name, currentMenuData.ExtrasList.get(i).ValueInt);
								else if(currentMenuData.ExtrasList.get(i).ValueString!=null && currentMenuData.ExtrasList.get(i).ValueString.length()>0)
									intent.putExtra(currentMenuData.ExtrasList.get(i).Name, currentMenuData.ExtrasList.get(i).ValueString);
								else
									intent.putExtra(currentMenuData.ExtrasList.get(i).Name, currentMenuData.ExtrasList.get(i).ValueBoolean);
								
								 Logger.l(currentMenuData.ExtrasList.get(i).Name);
								 Logger.l(currentMenuData.ExtrasList.get(i).ValueString);
								 String value = new Boolean(currentMenuData.ExtrasList.get(i).ValueBoolean).toString();
								 Logger.l(value);
							}
						}
						
						currentActivity.startActivity(intent);
						currentActivity.finish();
					}
				}).start();
			}
			
		}
	}
}
