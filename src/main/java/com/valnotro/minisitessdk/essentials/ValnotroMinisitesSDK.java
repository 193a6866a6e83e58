/*
 * Trigger calls Supress, which calls MinisitesHoveringButton.hideButton, and then StartInternal
 * stores the publisher ID from Constants, calls getUserAdvertisingID on LocalStorageAccess and
 * shows the button obtained for the given article or game code, section and cube arguments.
 */
package com.valnotro.minisitessdk.essentials;

import android.app.Activity;
import android.content.Context;

import com.valnotro.base.Control.LocalStorageAccess;
import com.valnotro.minisitessdk.hoveringbutton.MinisitesHoveringButton;

public class ValnotroMinisitesSDK {

    public static void Trigger(Activity triggerActivity, String articleIdOrGameCodeOrBlank, String sectionIdOrBlank, String shouldShowCubeOrBlank) {

        Supress();
        ValnotroMinisitesSDK.StartInternal(triggerActivity, articleIdOrGameCodeOrBlank, sectionIdOrBlank, shouldShowCubeOrBlank);

    }

    /**
     * Storage gets the application context, while the button gets the Activity itself.
     */
    private static void StartInternal(Activity triggerActivity, String articleIdOrGameCodeOrBlank, String sectionIdOrBlank, String shouldShowCubeOrBlank) {

        Context applicationContext = triggerActivity.getApplicationContext();

        LocalStorageAccess.getInstance(applicationContext).storeValnotroAppId(Constants.PUBLISHER_ID);
        LocalStorageAccess.getInstance(applicationContext).getUserAdvertisingID();
        MinisitesHoveringButton.getInstance(triggerActivity, articleIdOrGameCodeOrBlank, sectionIdOrBlank, shouldShowCubeOrBlank).showHoveringButton("","");

    }

    public static void Supress() {

        MinisitesHoveringButton.hideButton();

    }

}
