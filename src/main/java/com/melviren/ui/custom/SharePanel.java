/*
 * Builds a bar of share and text-size buttons from an inflated layout, tied to one article page
 * and its WebView. initWithPage stores the share data and schedules the bar to appear after one
 * second. It also points the seek bar at the WebView's text zoom and, for a WebViewEx, shows the
 * bar on upward scroll and hides it on downward scroll. Share buttons do nothing until share data
 * is set, and show() keeps the bar gone while that data is null. hideAllComponents closes the seek
 * bar, drops the data and listener, then hides the bar, so later show calls leave it hidden.
 */
package com.melviren.ui.custom;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.melviren.data.entities.ArticleShareData;
import com.melviren.utils.Interfaces;
import com.melviren.utils.ShareHelper;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class SharePanel extends LinearLayout implements View.OnClickListener {

    private SeekBar mMainTextSizeSeekBar;
    private View mSeekBarParent;
    private ArticleShareData mArticleShareData;

    /**
     * Duration in milliseconds applied to every layout transition animation.
     */
    private final int ANIMATION_SPEED = 250;
    /**
     * Milliseconds each appearing or disappearing transition waits before it starts.
     */
    private final int ANIMATION_DELAY = 500;
    /**
     * Receives seek bar progress. initWithPage sets it for its WebView, and clearInfo sets it to
     * null, after which progress changes reach nothing.
     */
    private Interfaces.OnWebViewTextSizeChangedListener mSeekBarTextSizeChangedListener;

    public SharePanel(Context context) {
        super(context);
        init(context);
    }

    public SharePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SharePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors. It wires the four buttons to onClick and tints the seek
     * bar's track gray. On API 16 and above, where getThumb exists, it also tints the thumb black,
     * then hides the WhatsApp button if neither app is present.
     */
    private void init(Context context) {
        inflate(getContext(), R.layout.article_option_panel, this);
        setWhatsAppButtonVisibility(getContext());
        findViewById(R.id.main_detail_btn_share).setOnClickListener(this);
        findViewById(R.id.main_detail_btn_share_to_facebook).setOnClickListener(this);
        findViewById(R.id.main_detail_btn_share_to_whatsapp).setOnClickListener(this);
        findViewById(R.id.main_detail_btn_text_size).setOnClickListener(this);

        mMainTextSizeSeekBar = findViewById(R.id.main_text_size_seek_bar);
        mMainTextSizeSeekBar.getProgressDrawable().setColorFilter(new
                PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY));
        if (Build.VERSION.SDK_INT >= 16) {
            mMainTextSizeSeekBar.getThumb().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        mSeekBarParent = findViewById(R.id.seek_bar_parent);
        setWhatsAppButtonVisibility(context);
        initOnSeekBarChangeListener();
    }

    @Override
    public void onClick(View v) {
        // Each share case is a no-op while mArticleShareData is null. The text-size case toggles
        // the seek bar according to whether the user can currently see it.
        switch (v.getId()) {
            case R.id.main_detail_btn_share:
                if (mArticleShareData != null) {
                    ShareHelper.share(getContext(), mArticleShareData);
                }
                break;
            case R.id.main_detail_btn_share_to_facebook:
                if (mArticleShareData != null) {
                    ShareHelper.shareToFacebook(getContext(), mArticleShareData);
                }
                break;
            case R.id.main_detail_btn_share_to_whatsapp:
                if (mArticleShareData != null) {
                    ShareHelper.shareToWhatsApp(getContext(), mArticleShareData);
                }
                break;
            case R.id.main_detail_btn_text_size:
                if (isMainTextSizeSeekBarShown()) {
                    setSeekBarTextSizeVisibility(getContext(), false);
                } else {
                    setSeekBarTextSizeVisibility(getContext(), true);
                }
                break;
        }
    }

    public void setArticleShareData(ArticleShareData articleShareData) {
        mArticleShareData = articleShareData;
    }

    /**
     * isShown is true only when mSeekBarParent and every ancestor, this panel included, are
     * visible and attached, so a VISIBLE bar inside a GONE panel counts as not shown.
     */
    public boolean isMainTextSizeSeekBarShown() {
        return mSeekBarParent.isShown();
    }

    private void initOnSeekBarChangeListener() {
        mMainTextSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is passed on as the new text zoom; with the range set in initWithPage,
                // each progress step is one zoom percent.
                if (mSeekBarTextSizeChangedListener != null) {
                    mSeekBarTextSizeChangedListener.OnSizeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    public void setSeekBarTextSizeVisibility(Context context, boolean isVisible) {
        // Visibility flips immediately and the platform fade is started on the same view; callers
        // choose the direction, as onClick does from isMainTextSizeSeekBarShown.
        if (isVisible) {
            mSeekBarParent.setVisibility(View.VISIBLE);
            mSeekBarParent.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        } else {
            mSeekBarParent.setVisibility(View.GONE);
            mSeekBarParent.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
        }
    }

    public void setSeekBarTextSizeChangedListener(Interfaces.OnWebViewTextSizeChangedListener onSeekBarForTextSizeTracker) {
        mSeekBarTextSizeChangedListener = onSeekBarForTextSizeTracker;
    }

    private void setWhatsAppButtonVisibility(Context context) {
        // When neither checked package is installed, the WhatsApp button is removed and the option
        // row's weight sum is set to 3 for the buttons that remain.
        if (!Utils.isAppInstalled(context, "com.whatsapp.w4b") && !Utils.isAppInstalled(context, "com.whatsapp")) {
            findViewById(R.id.main_detail_btn_share_to_whatsapp).setVisibility(GONE);
            LinearLayout parent = findViewById(R.id.main_detail_option_panel);
            parent.setWeightSum(3);
        }
    }

    /**
     * Installs the delayed layout transition on the given parent; a null parent is ignored.
     */
    public void setParetForAnimation(ViewGroup paretForAnimation) {
        setMainOptionsLayoutTransition(paretForAnimation);
    }

    /*### LAYOUT TRANSITION ###*/
    /**
     * Appearing and disappearing animators that keep translationY at 0, each started after a delay.
     */
    private void setMainOptionsLayoutTransition(final ViewGroup paretForAnimation) {
        if (paretForAnimation != null) {
            ObjectAnimator appearingAnimator = ObjectAnimator.ofFloat(null, "translationY", 0);
            ObjectAnimator disappearingAnimator = ObjectAnimator.ofFloat(null, "translationY", 0);

            LayoutTransition layoutTransitionMainOption = new LayoutTransition();
            layoutTransitionMainOption.setAnimator(LayoutTransition.APPEARING, appearingAnimator);
            layoutTransitionMainOption.setStartDelay(LayoutTransition.APPEARING, ANIMATION_DELAY);

            layoutTransitionMainOption.setAnimator(LayoutTransition.DISAPPEARING, disappearingAnimator);
            layoutTransitionMainOption.setStartDelay(LayoutTransition.DISAPPEARING, ANIMATION_DELAY);

            // setDuration without a transition type applies 250 ms to every type, including the
            // change animations of sibling views.
            layoutTransitionMainOption.setDuration(ANIMATION_SPEED);
            paretForAnimation.setLayoutTransition(layoutTransitionMainOption);
        }
    }

    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * The share data is read at call time, so any show() after clearInfo keeps the panel gone.
     */
    public void show() {
        if (mArticleShareData != null) {
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    public void showInDelay(int delay) {
        // Handler() binds to the calling thread's Looper, so callers need one, normally the UI
        // thread; the posted show() re-reads the share data when it fires.
        new Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        show();
                    }
                }, delay);
    }

    /**
     * The text-size listener is attached before the seek bar range is set. Any seek bar left open
     * from a previous page is closed before the scroll callback is attached.
     */
    public void initWithPage(Activity activityContext, ArticleShareData articleShareData, WebView webView) {
        setArticleShareData(articleShareData);
        showInDelay(1000);
        setTextSizeSeekBarListener(webView);
        setTextSizeSeekBarVisibilityOnGoneIfNeeded(activityContext);
        setWebViewScrollingOptionsPanelVisibility(webView);

        // The bar spans 0 to twice the current zoom, with the thumb in the middle. For a zoom of
        // 100, max is 200 and progress 100, so dragging to the right end gives zoom 200.
        int textZoomVal = webView.getSettings().getTextZoom();
        mMainTextSizeSeekBar.setMax(textZoomVal * 2);
        mMainTextSizeSeekBar.setProgress(textZoomVal);
    }

    public void clearInfo() {
        setArticleShareData(null);
        setSeekBarTextSizeChangedListener(null);
    }

    private void setTextSizeSeekBarListener(WebView webView) {
        if (webView != null) {
            final WebSettings settings = webView.getSettings();
            setSeekBarTextSizeChangedListener(new Interfaces.OnWebViewTextSizeChangedListener() {
                @Override
                public void OnSizeChanged(int newTextSize) {
                    // Progress of 10 or less is ignored, so the zoom never drops below 11 through
                    // the bar; with max 200 the usable range is 11 to 200.
                    if (newTextSize > 10) {
                        settings.setTextZoom(newTextSize);
                    }
                }
            });
        }
    }

    //return if changed where the user could see it; a bar hidden with the panel is still gone
    public boolean setTextSizeSeekBarVisibilityOnGoneIfNeeded(Context context) {
        // getVisibility is checked rather than isShown, so a bar left VISIBLE inside a hidden
        // panel is still reset to GONE.
        if (context != null && mSeekBarParent.getVisibility() == View.VISIBLE) {
            boolean shown = isMainTextSizeSeekBarShown();
            setSeekBarTextSizeVisibility(context, false);
            return shown;
        }
        return false;
    }

    public void setWebViewScrollingOptionsPanelVisibility(WebView webView) {
        if (webView instanceof WebViewEx) {
            ((WebViewEx) webView).setOnScrollChangedCallback(new WebViewEx.OnScrollChangedCallback() {
                @Override
                public void onScroll(int verticalValue, int previousVerticalValue) {
                    // An equal or smaller offset means scrolling up or holding still, which shows
                    // the panel; a larger offset means scrolling down and hides it.
                    if (verticalValue <= previousVerticalValue) {
                        show();
                    } else {
                        hide();
                    }
                }
            });
        }
    }

    public void hideAllComponents(Context context) {
        // The seek bar is closed while the panel may still be visible, so the shown check inside
        // stays meaningful. Clearing the data before hiding makes later delayed or scroll-driven
        // show calls keep the panel gone.
        if (context != null) {
            setTextSizeSeekBarVisibilityOnGoneIfNeeded(context);
            clearInfo();
            hide();
        }
    }
}
