/*
 * Bottom-sheet dialog for reporting content. The constructor inflates the report layout and wires
 * each reason view to report with a 1-based type. report posts that type with the stored token and
 * the word and comment IDs. The shared callback shows a toast with the outcome and closes the
 * dialog only on success. report and reportCallback are protected, so a subclass can send a
 * different request while keeping the same layout and feedback.
 */
package com.minenia.sayemotion.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.utils.SpUtil;

/**
 * 举报评论
 */
public class CommentReportDialog extends Dialog {

    //举报原因，c_type = 下标+1
    private static final int[] REASON_IDS = {R.id.reason_ad_tv, R.id.reason_porn_tv, R.id.reason_attack_tv, R.id.reason_other_tv};
    /**
     * Used for toasts and for reading the token. It is protected so subclasses can use it too.
     */
    protected Activity activity;
    protected int word_id;
    /**
     * Passed unchanged in the report request.
     */
    private int comment_id;

    public CommentReportDialog(Activity activity, int word_id, int comment_id) {
        super(activity, R.style.BottomSheetEdit);
        this.activity = activity;
        this.word_id = word_id;
        this.comment_id = comment_id;
        setContentView(R.layout.dialog_report);
        ((TextView) findViewById(R.id.title_tv)).setText("举报该评论");
        // The position in REASON_IDS decides the type: the first view sends 1 and the fourth sends
        // 4. The value is copied into a final local so each listener keeps its own number.
        for (int i = 0; i < REASON_IDS.length; i++) {
            final int c_type = i + 1;
            findViewById(REASON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // report is overridable, so a subclass receives the same 1..4 value from these
                    // listeners.
                    report(c_type);
                }
            });
        }
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Set in onStart, which runs each time the dialog is shown, so the sheet sits at the
        // bottom at full width and content height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //举报结果
    protected HttpProtocol.Callback<BaseBean> reportCallback() {
        // A fresh callback is built for every report. On failure the dialog stays open so the user
        // can pick another reason or cancel. On success it shows a toast and dismisses.
        return new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }

    protected void report(int c_type) {
        // The token is read again at each report, defaulting to "" when none is stored.
        NetWorkHttp.get().postReportComment(reportCallback(), (String) SpUtil.get(activity, "token", ""), word_id, comment_id, c_type);
    }
}
