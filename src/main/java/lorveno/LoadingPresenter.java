/*
 * Base for presenters tied to an Activity, with a loading dialog that is created on the first
 * showLoading call and reused afterwards.
 */
package lorveno;

import android.app.Activity;
import android.app.Dialog;

import dialogs.DialogHelper;

public abstract class LoadingPresenter {
    private Dialog mDialog;
    public Activity activity;

    public LoadingPresenter(Activity activity) {
        this.activity = activity;
    }

    public abstract void init();

    public abstract void show();

    public void showLoading() {
        if (mDialog == null) {
            mDialog = DialogHelper.createLoadingDialog(activity);
        }

        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Does nothing before showLoading has run or when the dialog is already hidden.
     */
    public void hideLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
