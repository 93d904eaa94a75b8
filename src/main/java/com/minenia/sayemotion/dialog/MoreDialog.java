/*
 * Reuses the comment report sheet to report a piece of text. It changes the title to include the
 * author's name and can hide the reason_ll view. The chosen reason is sent as a word-report
 * request, while the parent's callback still handles the toast and dismissal.
 */
package com.minenia.sayemotion.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.utils.SpUtil;

/**
 * 更多：举报文字（与举报评论同一个弹窗）
 */
public class MoreDialog extends CommentReportDialog {

    /**
     * @param showReport 是否显示举报选项
     */
    public MoreDialog(Activity activity, String name, int word_id, boolean showReport) {
        // Comment ID is 0, since only the word is being reported here.
        super(activity, word_id, 0);
        ((TextView) findViewById(R.id.title_tv)).setText("举报「" + name + "」的文字");
        // With showReport false, reason_ll is GONE and takes up no space in the sheet.
        findViewById(R.id.reason_ll).setVisibility(showReport ? View.VISIBLE : View.GONE);
    }

    //report_type = 下标+1
    @Override
    protected void report(int report_type) {
        // Receives the same 1-based reason index as the parent's listeners. It sends that index
        // with the word ID and a freshly read token to the word-report request.
        NetWorkHttp.get().postReportWord(reportCallback(), (String) SpUtil.get(activity, "token", ""), word_id, report_type, 0);
    }
}
