package com.syterio.one;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class MenuMore extends Activity {
	
	MenuAdapter adapter;
	ListView menuList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.menu_more);
		
		init();
		
		// Already on the UI thread, so this runs at once; the adapter is replaced below
		final MenuMore more = this;
		runOnUiThread(new Runnable() {
			public void run()
			{
				adapter = new MenuAdapter(this,more,MyListActivity.MenuList);
			}
		});
		
		// The runnable passed above stays set, because MenuAdapter keeps it in a static field that
		// this constructor leaves untouched.
		adapter = new MenuAdapter(this,MyListActivity.MenuList);
		menuList.setAdapter(adapter);
	}
	
	private void init() 
	{
		menuList = (ListView)findViewById(R.id.lv_menu_more);
	} 
}
