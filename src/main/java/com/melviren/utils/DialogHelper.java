/*
 * Shows the app's one-button alerts for an activity. The plain variants hand a resolved message to
 * Utils.showDialogWithoutTitle. The retry variants resolve their message and go through
 * showTryAgainAlert, which builds a title-less Dialog from R.layout.dialog on the activity's UI
 * thread. There the button dismisses the dialog and then calls the listener's positive callback,
 * while cancelling calls the negative one. Every public method returns without effect when the
 * activity is null.
 */
package com.melviren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.syterio.one.R;

/**
 * The app's alerts, in the look of R.layout.dialog: a message and one button. The retry dialogs'
 * button calls onPositiveListener; backing out of them calls onNegativeListener. Safe to call from
 * any thread; a null or finishing activity shows nothing.
 */
public class DialogHelper {

    public static void showNoInternetAlert(Activity activity) {
        if (activity != null) {
            Utils.showDialogWithoutTitle(activity, activity.getString(R.string.internet_error));
        }
    }

    /**
     * Same internet_error text as the overload above, but the Try again button hands control back
     * to the caller through listener.
     */
    public static void showNoInternetAlert(Activity activity, Utils.IOnClickListener listener) {
        if (activity != null) {
            showTryAgainAlert(activity, activity.getString(R.string.internet_error), listener);
        }
    }

    public static void showEmptyArticleListAlert(Activity activity, Utils.IOnClickListener listener) {
        if (activity != null) {
            showTryAgainAlert(activity, activity.getString(R.string.empty_article_list), listener);
        }
    }

    /**
     * A message with a button that only closes the dialog.
     */
    public static void showNoAlertDialog(Activity activity, @StringRes int messageRes) {
        if (activity != null) {
            Utils.showDialogWithoutTitle(activity, activity.getString(messageRes));
        }
    }

    public static void showTryAgainAlert(final Activity activity, final String message, final Utils.IOnClickListener listener) {
        if (activity == null) {
            return;
        }
        // Dialogs have to be built and shown on the main thread, so posting here lets callers on
        // worker threads use this method directly; when already on the UI thread, runOnUiThread
        // runs the block at once.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Checked inside the posted block because the activity can start finishing between
                // the post and the run, and showing a dialog for a finishing activity can fail
                // with a BadTokenException.
                if (activity.isFinishing()) {
                    return;
                }
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog);
                // With outside touches ignored, only the button and the back key (a cancel) close
                // the dialog, and each of them reaches the listener.
                dialog.setCanceledOnTouchOutside(false);

                TextView messageTV = (TextView) dialog.findViewById(R.id.dialog_tv);
                messageTV.setText(message);

                Button tryAgainBtn = (Button) dialog.findViewById(R.id.dialog_button);
                tryAgainBtn.setText(R.string.try_again);
                tryAgainBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing does not count as cancelling, so a button tap runs only
                        // onPositiveListener and never the cancel listener below.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onPositiveListener();
                        }
                    }
                });
                // Runs on back press only, so for one dialog either this or the button callback
                // fires, not both.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (listener != null) {
                            listener.onNegativeListener();
                        }
                    }
                });

                dialog.show();
            }
        });
    }
}
