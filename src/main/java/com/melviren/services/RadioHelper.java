package com.melviren.services;

import android.content.Context;
import android.content.Intent;

import com.melviren.utils.Utils;

public class RadioHelper {

    /**
     * if the radio service is running, send it a service intent with the pause action
     */
    public static void pausefRunning(final Context context) {
        // The intent is sent only when the service is already alive, so these helpers never start
        // the radio service themselves.
        if (null != context && isRadioRunning(context)) {
            Intent pause = new Intent(context, MediaPlayerService.class);
            pause.setAction("action_pause");
            context.startService(pause);
        }
    }

    /** if the radio service is running, send it a service intent with the resume action */
    public static void resumeIfRunning(final Context context) {
        if (null != context && isRadioRunning(context)) {
            Intent resume = new Intent(context, MediaPlayerService.class);
            resume.setAction("action_resume");
            context.startService(resume);
        }
    }

    // check if the player service is running
    // note: will return true if the service is alive even if paused
    static boolean isRadioRunning(final Context context) {
        return Utils.isServiceRunning(MediaPlayerService.class, context);
    }
}
