/*
 * Produces an optional top strip view when the app parameters enable it. It filters the configured
 * banners down to those inside their time range, picks one at random, loads its image with Glide
 * and attaches a click handler. A click reports a counter, then either opens the action as an
 * external URL or treats it as a tab name to select. The method returns null when the strip is
 * disabled or no banner is in range, so callers must handle a missing view.
 */
package com.melviren.utils.adutils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.TopBanner;
import com.melviren.network.providers.VideoProvider;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.Random;

public class TopBannerCreator {
    private static final String TAG = "TopBannerCreator";

    public static View getTopView(final Context c) {
        L.f(TAG, "getTopView() called and enabled : " + AppParamsManager.getInstance().enableTopStrip());
        if (AppParamsManager.getInstance().enableTopStrip()) {

            final TopBanner banner = anyItem(getFilteredBannersList());
            if (banner != null) {
                LayoutInflater mLayoutInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ViewGroup topBannerView = (ViewGroup) mLayoutInflater.inflate(R.layout.top_banner, null);
                ImageView mImage = (ImageView) topBannerView.findViewById(R.id.top_banner_image);
                Glide.with(c).load(banner.getImageUrl()).into(mImage);

                mImage.setOnClickListener(view -> {
                    VideoProvider.reportTopVideoCounter();
                    if (banner.getClickAction().contains("http")) {
                        Utils.openExternalUrl(c, banner.getClickAction());
                    } else {
                        if (c instanceof MainActivity) {
                            MainActivity main = (MainActivity) c;
                            main.selectItem(main.findIndexByTabName(banner.getClickAction()), true);
                        }
                    }
                });
                return topBannerView;
            }
        }
        return null;
    }

    /**
     * Picks a uniform index in [0, size), so for 3 banners nextInt(3) yields 0, 1 or 2. It returns
     * null for a null or empty list.
     */
    private static TopBanner anyItem(ArrayList<TopBanner> list) {
        if (list != null && list.size() > 0) {
            return list.get((new Random()).nextInt(list.size()));
        }
        return null;
    }

    /**
     * Never returns null: when the source list is null the result is empty, which anyItem turns
     * into null. Banners keep their original order, and only those whose isBannerInTimeRange() is
     * true are kept.
     */
    private static ArrayList<TopBanner> getFilteredBannersList() {
        ArrayList<TopBanner> bannersList = new ArrayList<>();
        if (AppParamsManager.getInstance().getBannersList() != null) {
            for (int i = 0; i < AppParamsManager.getInstance().getBannersList().size(); i++) {
                if (AppParamsManager.getInstance().getBannersList().get(i).isBannerInTimeRange()) {
                    bannersList.add(AppParamsManager.getInstance().getBannersList().get(i));
                }
            }
        }
        return bannersList;
    }
}
