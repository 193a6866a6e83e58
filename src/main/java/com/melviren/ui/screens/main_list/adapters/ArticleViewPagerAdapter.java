/*
 * Supplies one detail fragment per article to a view pager, giving each fragment its article and
 * an article type of 0 in its arguments. instantiateItem records the fragment returned by the base
 * class under its position in a sparse array, and destroyItem removes that record. As a result,
 * getRegisteredFragment returns the live fragment for a page that is currently instantiated and
 * null for any other position. getItem reuses a recorded fragment before it builds a new one.
 */
package com.melviren.ui.screens.main_list.adapters;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.screens.main_detail.MainDetailFragmentItem;

import java.util.ArrayList;

public class ArticleViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Article> mArticleList;
    /**
     * Only positions whose page is instantiated are keyed here.
     */
    SparseArray<MainDetailFragmentItem> registeredFragments = new SparseArray<>();

    public ArticleViewPagerAdapter(FragmentManager fm, ArrayList<Article> articleList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is kept by reference, so getCount follows later changes the caller makes to it.
        mArticleList = articleList;
    }

    @Override
    public Fragment getItem(int position) {

        // A fragment already recorded for this position is returned as is. A new one is built only
        // for a position with no live page, and that position must lie within 0..getCount()-1.
        if (registeredFragments.get(position) != null)
            return registeredFragments.get(position);

        MainDetailFragmentItem fragment = new MainDetailFragmentItem();
        Bundle bundle = new Bundle();
        bundle.putInt("articleType", 0);
        bundle.putSerializable("Article", mArticleList.get(position));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() {
        return mArticleList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MainDetailFragmentItem fragment = (MainDetailFragmentItem) super.instantiateItem(container, position);
        // The record is made after super so it holds the fragment actually used, whether the
        // fragment manager restored it or getItem built it.
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The record is dropped before the base class destroys the page, so lookups for this
        // position return null from here on.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public MainDetailFragmentItem getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }


}
