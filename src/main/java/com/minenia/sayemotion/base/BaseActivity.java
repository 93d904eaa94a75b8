/*
 * Shared base for screens. Subclasses supply a layout ID, which onCreate sets as the content view.
 * They can read the stored login token and reuse one lazily created progress dialog. That dialog
 * is shown, updated and dismissed through a single field, and is closed again in onDestroy.
 */
package com.minenia.sayemotion.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.minenia.sayemotion.utils.SpUtil;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Null until the first showWaitingDialog call. It is created then and reused for every later
     * call.
     */
    private ProgressDialog waitingDialog;

    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
    }

    public Activity getActivity() {
        return this;
    }

    protected String getToken() {
        // Returns "" when no token is stored. The cast assumes any stored value under this key is
        // a String.
        return (String) SpUtil.get(this, "token", "");
    }

    //等待弹窗
    public void showWaitingDialog(String text, boolean cancelable) {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
        }
        waitingDialog.setMessage(text);
        waitingDialog.setCancelable(cancelable);
        // The isFinishing check avoids showing a dialog over a closing activity. Because isShowing
        // skips a second show, a repeated call only updates the text and the cancelable flag.
        if (!isFinishing() && !waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is closed before the activity finishes
        // tearing down.
        dismissWaitingDialog();
        super.onDestroy();
    }
}
