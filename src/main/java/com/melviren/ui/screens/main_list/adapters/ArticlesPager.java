/*
 * Hosts a swipeable pager of article detail pages with a circle indicator. onCreateView inflates
 * the layout, finds the pager and indicator, then reads the article list from the arguments and
 * reverses it. If that list is absent or empty, it falls back to a single article. After the
 * adapter is set, it selects the start page. On each selection it waits, then tells the shown
 * detail fragment it is visible, but only if that page is still selected. Back presses are
 * forwarded to the current page's fragment.
 */
package com.melviren.ui.screens.main_list.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.base.MyFragment;
import com.melviren.ui.custom.ArticleCirclePageIndicator;
import com.melviren.ui.screens.main_detail.MainDetailFragmentItem;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;

public class ArticlesPager extends MyFragment implements ViewPager.OnPageChangeListener {
	
	private ViewPager mArticleViewPager;
	private ArticleCirclePageIndicator mCirclePageIndicator;
	
	private ArrayList<Article> mArticleList;
	
	private ArticleViewPagerAdapter mAdapter;
	/**
	 * The position of the page last selected. Both getCurrentFragment and the delayed visibility
	 * check read it.
	 */
	private int mCurrentIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_detail_new,null); 
		Bundle bundle = getArguments();
		initComponents(view);
		initViewPagerWithList(bundle);
		return view;
	}
	
	/**
	 * Returns false when no fragment is recorded for the current position, which leaves the back
	 * press to the caller.
	 */
	public boolean onBack() {
		if (getCurrentFragment() == null) {
			return false;
		}
		return getCurrentFragment().onBack();
	}
	
	private void initComponents(View viewById) {
		mArticleViewPager = (ViewPager) viewById.findViewById(R.id.article_view_pager);
		mCirclePageIndicator = (ArticleCirclePageIndicator)viewById.findViewById(R.id.article_pager_indicator);
	}
	
	private void initViewPagerWithList(Bundle bundle) {
		@SuppressWarnings("unchecked")
		ArrayList<Article> realList = ((ArrayList<Article>) bundle.getSerializable("ArticleArray"));
		// With a list, mArticleList becomes its reverse, for example [A, B, C] becomes [C, B, A].
		// Without a list it is left as it was, which is null on first creation.
		initArrayReversed(realList);
		mCurrentIndex = 0;
		if (mArticleList == null || mArticleList.size() < 1) {
			mArticleList = new ArrayList<Article>();
			mArticleList.add((Article) bundle.getSerializable("Article"));
		}
		
		// With one page the start index stays 0 and the indicator is hidden.
		if (mArticleList.size() > 1) {
			mCurrentIndex = bundle.getInt("PositionOnList");
			mArticleViewPager.setOffscreenPageLimit(1);
		}
		else
			mCirclePageIndicator.setVisibility(View.GONE);

		setViewPagerAdapter(mArticleList);
		mCirclePageIndicator.setViewPager(mArticleViewPager);
		// The bundle's start index and the last valid index go through Utils.getArrayReveredIndex
		// to choose the starting pager position.
		mArticleViewPager.setCurrentItem(Utils.getArrayReveredIndex(mArticleList.size() - 1, mCurrentIndex));
		mArticleViewPager.addOnPageChangeListener(this);
		// The first page is notified with no delay because no swipe can be pending yet.
		updateRelevantFeatureOfFragmentShown(mArticleViewPager.getCurrentItem(),0);
	}

	private void setViewPagerAdapter(ArrayList<Article> list) {
		mAdapter = new ArticleViewPagerAdapter(getChildFragmentManager(), list);
		mArticleViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(final int selectedPosition) {
		// Gives a 1500 ms grace period. If the user selects another page within it, mCurrentIndex
		// changes and this pending check does nothing, so only a page that stays selected is
		// notified.
		updateRelevantFeatureOfFragmentShown(selectedPosition,1500);
	}
	
	private void updateRelevantFeatureOfFragmentShown(final int selectedPosition, int swipeGrace) {
		mCurrentIndex = selectedPosition;
		// Posted through the pager: on first show (before it is attached) the runnable waits for the
		// attach, so it runs after the layout that creates the pages.
		mArticleViewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The index comparison discards checks left over from earlier selections. The null
				// check covers a page that is not instantiated yet.
				if (mCurrentIndex == selectedPosition && getCurrentFragment() != null)
					getCurrentFragment().notifyPageIsShown();
				
			}
		}, swipeGrace);
	}

	MainDetailFragmentItem getCurrentFragment() {
		// This needs the adapter set in onCreateView. It returns null when the page at
		// mCurrentIndex has no live fragment.
		return mAdapter.getRegisteredFragment(mCurrentIndex);
	}
	
	private void initArrayReversed(ArrayList<Article> realList) {
		if (realList == null)
			return;
		mArticleList = new ArrayList<Article>();
		for (int i = realList.size() - 1 ; i >= 0  ; i--) {
			mArticleList.add(realList.get(i));
		}
	}

}
