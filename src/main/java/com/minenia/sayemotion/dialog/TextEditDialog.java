/*
 * Bottom-anchored, full-width dialog shell for text input; the caller sets its content view. Each
 * time it starts, it asks for the soft keyboard to be shown and for the window to resize around
 * it.
 */
package com.minenia.sayemotion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部输入弹窗，内容由调用者setContentView
 */
public class TextEditDialog extends Dialog {

    public TextEditDialog(Context context, int style, boolean canceledOnTouchOutside) {
        super(context, style);
        // Controls only whether a tap outside the window closes the dialog.
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹出软键盘
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
