/*
 * Full-screen dialog that holds an ad view, stays up for three seconds once startShowing is
 * called, and relays the ad view's ready or not-available status to one registered listener.
 */
package com.syterio.one;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

import com.adserver.adview.AdServerView;
import com.adserver.adview.AdServerViewCore;

public class TransitionDialog extends Dialog implements OnAdAvailableListener {

    private OnAdAvailableListener onAdAvailableListener = null;

    private TransitionDialog instance = null;

    private final int TIME_TO_DISPLAY = 3000;

    public TransitionDialog(Context context, int transitionLayout, int adServerViewID) {

        super(context, android.R.style.Theme_Black_NoTitleBar);
        setContentView(transitionLayout);
        instance = this;
        // The dialog is built hidden and appears only through startShowing.
        this.hide();
        AdServerView adViewer = (AdServerView) findViewById(adServerViewID);

        // Both ad callbacks funnel into onAdStatusChanged, with true for ready and false for not
        // available.
        adViewer.setAdStatusListener(new AdServerViewCore.OnAdsStatusChanged(){
            @Override
            public void adReady(String arg0) {
                onAdStatusChanged(true);
            }

            @Override
            public void adNotAvailable() {
                onAdStatusChanged(false);
            }
        });

    }

    public void startShowing() {
        show();

        // The tick interval equals the 3000 ms total, so the timer's only effect is dismissing the
        // dialog at the end.
        new CountDownTimer(TIME_TO_DISPLAY, 3000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();
    }

    @Override
    public void onAdStatusChanged(boolean isAdAvailable) {
        // The listener field starts null and is read without a check, so setOnAdAvailableListener
        // must be called before the ad view reports a status.
        onAdAvailableListener.onAdStatusChanged(isAdAvailable);
    }

    public void setOnAdAvailableListener(OnAdAvailableListener listener) {
        this.onAdAvailableListener = listener;
    }

}
