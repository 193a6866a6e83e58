/*
 * Image view whose visibility is decided once, in its constructor. It is visible only when the
 * stored preference flag, read with default false, is set and the static
 * ADUtilsAndLinks.isAdSplashFirstTimeDisplayed flag is true; otherwise it is INVISIBLE.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.melviren.data.shared_preferences.OnePrefs;
import com.melviren.utils.adutils.ADUtilsAndLinks;

public class TotoWinnerImageView extends AppCompatImageView {


    public TotoWinnerImageView(Context context) {
        super(context);
        checkIfLogoNeeded(context);
    }

    public TotoWinnerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkIfLogoNeeded(context);

    }

    public TotoWinnerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checkIfLogoNeeded(context);
    }


    /**
     * INVISIBLE rather than GONE keeps the view's layout space; later changes to either flag are
     * not picked up by an existing view.
     */
    private void checkIfLogoNeeded(Context context) {
        if (OnePrefs.getIsTotoWinnerLogoNeedToShow(context, false)) {
            if (ADUtilsAndLinks.isAdSplashFirstTimeDisplayed) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.INVISIBLE);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
