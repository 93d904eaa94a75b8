/*
 * Bottom-sheet picker for a feedback category. Three option views and a cancel view share one
 * click handler. For an option, the handler passes the tapped view's displayed text to the
 * listener. For every tap, including cancel, it then closes the dialog.
 */
package com.minenia.sayemotion.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.minenia.sayemotion.R;

/**
 * 反馈类型选择
 */
public class FeedbackSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * May be null. In that case selections are dropped, but the dialog still closes.
     */
    private FeedbackSelectListener listener;

    public FeedbackSelectDialog(Context context, FeedbackSelectListener listener) {
        super(context, R.style.BottomSheetEdit);
        this.listener = listener;
        setContentView(R.layout.dialog_feedback_select);
        findViewById(R.id.suggest_tv).setOnClickListener(this);
        findViewById(R.id.account_tv).setOnClickListener(this);
        findViewById(R.id.other_tv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The chosen value is the view's visible text, so the option views must be TextViews.
        // Changing their labels changes what the listener receives.
        if (v.getId() != R.id.cancel_tv && listener != null) {
            listener.onSelected(((TextView) v).getText().toString());
        }
        // Runs for cancel and for every option alike.
        dismiss();
    }

    /**
     * Receives the label text of the tapped option.
     */
    public interface FeedbackSelectListener {
        void onSelected(String content);
    }
}
