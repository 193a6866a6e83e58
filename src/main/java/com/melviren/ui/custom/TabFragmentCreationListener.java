/*
 * Turns ViewPager page-change events into a one-time callback: the first onPageScrolled call
 * invokes onTabFragmentsCreated, and later scroll, selection and state events do nothing.
 */
package com.melviren.ui.custom;

import androidx.viewpager.widget.ViewPager;

public abstract class TabFragmentCreationListener implements ViewPager.OnPageChangeListener {

    private boolean didPagedScrolled = false;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The flag is per instance and never reset, so this instance fires the callback at most
        // once.
        if(!didPagedScrolled) {
            onTabFragmentsCreated();
            didPagedScrolled = true;
        }
    }

    public abstract void onTabFragmentsCreated ();

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
