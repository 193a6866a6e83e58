/*
 * Adapts a list of NavDrawerItem objects to list rows, inflating drawer_new_list_item only when no
 * recycled row is given and then filling in its title and icon. Each row carries two tags. The
 * plain tag holds the selection state last drawn, and the tag keyed by R.id.item_icon holds the
 * item last drawn. getView reloads the icon through Glide and resets the background only when one
 * of these no longer matches the current item.
 */
package com.melviren.ui.screens.main;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.NavDrawerItem;
import com.syterio.one.R;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

    /**
     * Held as passed, not copied, so later edits by the caller show up once the adapter is told
     * the data changed.
     */
    private final ArrayList<NavDrawerItem> mNavDrawerItems;

    public NavDrawerListAdapter(ArrayList<NavDrawerItem> navDrawerItems) {
        this.mNavDrawerItems = navDrawerItems;
    }

    @Override
    public int getCount() {
        return mNavDrawerItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflates only when there is no recycled row; attachToRoot is false because the list adds
        // the row itself, while the parent still supplies layout params.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.drawer_new_list_item, parent, false);
        }

        TextView title = convertView.findViewById(R.id.item_title);
        ImageView icon = convertView.findViewById(R.id.item_icon);

        NavDrawerItem item = mNavDrawerItems.get(position);

        // The title is rewritten on every call, even when the tag check below skips the icon and
        // background work.
        title.setText(mNavDrawerItems.get(position).getTitleAccordingToType());

        // The tag records the selection state last bound to this row, and the keyed tag records the
        // item. Icon and background are rebound when either differs from the current item.
        if (convertView.getTag() == null || !convertView.getTag().equals(item.getSelected())
                || convertView.getTag(R.id.item_icon) != item) {
            // The check above compares this tag by identity, so an equal but distinct item object
            // still causes a rebind.
            convertView.setTag(R.id.item_icon, item);

            if (item.getSelected()) {
                // image and background if selected
                convertView.setTag(true);

                String selectedIconUrl = item.getSelectedIconUrl();
                // A non-empty URL wins over the resource id; the resource is loaded only when its
                // id is positive, otherwise the ImageView keeps whatever it last showed.
                if (!TextUtils.isEmpty(selectedIconUrl)) {
                    Glide.with(convertView).load(selectedIconUrl).into(icon);
                } else {
                    if (item.getSelectedIconRes() > 0) {
                        Glide.with(convertView).load(item.getSelectedIconRes()).into(icon);
                    }
                }

                convertView.setBackgroundResource(R.drawable.list_item_bg_pressed);
            } else {
                // image and background if not selected
                convertView.setTag(false);

                String iconUrl = item.getIconUrl();
                if (!TextUtils.isEmpty(iconUrl)) {
                    Glide.with(convertView).load(iconUrl).into(icon);
                } else {
                    if (item.getIconRes() > 0) {
                        Glide.with(convertView).load(item.getIconRes()).into(icon);
                    }
                }

                convertView.setBackgroundResource(R.drawable.list_item_bg_normal);
            }
        }

        return convertView;
    }

}
