/*
 * Builds the navigation drawer's rows from the given menu entries and connects them to the
 * drawer's ListView and DrawerLayout. `initialize` must run first: it filters the entries into
 * `navigationDrawerItems` and `drawerMenuData`, then gives the items to a `NavDrawerListAdapter`.
 * Tapping a row passes its position to the listener's `selectItem`. Opening or closing the drawer
 * invalidates the activity's options menu.
 */
package com.melviren.ui.screens.main

import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.melviren.data.entities.MenuData
import com.melviren.data.entities.NavDrawerItem
import com.melviren.utils.ScreensHelper
import com.melviren.utils.Utils
import com.syterio.one.R

class NavigationDrawerController(
        private val context: AppCompatActivity,
        private var menuData: ArrayList<MenuData>,
        private val drawerListView: ListView,
        private val listener: NavigationDrawerControllerListener,
        private val drawerLayout: DrawerLayout,
        private val drawerToggle: ActionBarDrawerToggle
) {

    var navigationDrawerItems: ArrayList<NavDrawerItem> = ArrayList()
    // The menu entries kept in the drawer, at the positions of their drawer items.
    var drawerMenuData: ArrayList<MenuData> = ArrayList()

    /**
     * Call this only once, because neither list is ever cleared and a second call would append
     * every row again.
     */
    fun initialize(){
        initNavigationDrawerItems()
        initDrawerListViewWithAdapter()
    }

    private fun initNavigationDrawerItems() {
        // Entries that fail both checks are skipped, so a drawer position can differ from that
        // entry's index in `menuData`.
        for (menuData in menuData) {
            val screenId = menuData.ID
            val url = menuData.url

            // An entry is kept if its ID is a known screen or it has a valid URL.
            if (ScreensHelper.isScreenIdContains(screenId) || Utils.isValidString(url)) {
                this.navigationDrawerItems.add(NavDrawerItem(menuData.ID, menuData.TabText, menuData.TabImageURL_xxh, menuData.TabImageURLHL_xxh, false))
                this.drawerMenuData.add(menuData)
            }
        }

        // The gravity row is added only to `navigationDrawerItems`, so its position equals
        // `drawerMenuData.size`; with three kept entries it sits at position 3 and has no menu
        // entry.
        this.navigationDrawerItems.add(NavDrawerItem("gravity", context.resources.getString(R.string.set_gravity), R.drawable.drawer_align_text, R.drawable.drawer_align_text, false))
    }

    private fun initDrawerListViewWithAdapter() {
        Utils.isActivityAlive(context)

        // set up the drawer's list view with items and click listener
        val adapter = NavDrawerListAdapter(navigationDrawerItems)
        drawerListView.adapter = adapter
        drawerListView.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ -> this@NavigationDrawerController.listener.selectItem(position, true) }
        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

            override fun onDrawerOpened(drawerView: View) {
                // re-init the menu
                context.invalidateOptionsMenu()
            }

            override fun onDrawerClosed(drawerView: View) {
                context.invalidateOptionsMenu()
            }

            override fun onDrawerStateChanged(newState: Int) {}
        })
        // The toggle is registered as a second listener, alongside the menu-invalidating one
        // above.
        drawerLayout.addDrawerListener(drawerToggle)
    }

    /**
     * Receives drawer row selections from the click listener set in
     * `initDrawerListViewWithAdapter`.
     */
    interface NavigationDrawerControllerListener {
        fun selectItem(position: Int, showTransition: Boolean)
    }

}
