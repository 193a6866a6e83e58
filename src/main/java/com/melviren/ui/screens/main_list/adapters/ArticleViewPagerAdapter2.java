/*
 * Serves a ready-made list of detail fragments to a view pager by index, with the page count equal
 * to the list size. Only the current page's fragment is resumed.
 */
package com.melviren.ui.screens.main_list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melviren.ui.screens.main_detail.MainDetailFragmentItem;

import java.util.ArrayList;

public class ArticleViewPagerAdapter2 extends FragmentPagerAdapter {
	
	private ArrayList<MainDetailFragmentItem> mFragmentContainer;

	public ArticleViewPagerAdapter2(FragmentManager fm, ArrayList<MainDetailFragmentItem> fragmentContainer) {
		super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		mFragmentContainer = fragmentContainer;
	}

	@Override
	public Fragment getItem(int position) {
	        return mFragmentContainer.get(position) ;
	}

	@Override
	public int getCount() {
		return mFragmentContainer.size();
	}
}
