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
 * 更多：举报文字
 */
public class MoreDialog extends Dialog {

    //举报原因，report_type = 下标+1
    private static final int[] REASON_IDS = {R.id.reason_ad_tv, R.id.reason_porn_tv, R.id.reason_attack_tv, R.id.reason_other_tv};
    private Activity activity;
    private int word_id;

    /**
     * @param showReport 是否显示举报选项
     */
    public MoreDialog(Activity activity, String name, int word_id, boolean showReport) {
        super(activity, R.style.BottomSheetEdit);
        this.activity = activity;
        this.word_id = word_id;
        setContentView(R.layout.dialog_report);
        ((TextView) findViewById(R.id.title_tv)).setText("举报「" + name + "」的文字");
        findViewById(R.id.reason_ll).setVisibility(showReport ? View.VISIBLE : View.GONE);
        for (int i = 0; i < REASON_IDS.length; i++) {
            final int report_type = i + 1;
            findViewById(REASON_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    report(report_type);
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
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void report(int report_type) {
        NetWorkHttp.get().postReportWord(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(activity, "举报成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, (String) SpUtil.get(activity, "token", ""), word_id, report_type, 0);
    }
}
