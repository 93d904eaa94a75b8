/*
 * Collects user feedback. The user picks a type in FeedbackSelectDialog, whose chosen text is
 * written into feedback_more_tv, and types content into feedback_et. Tapping the title bar's right
 * text runs feedback, which maps the displayed type text to a numeric code and posts it with the
 * content and token. On success it toasts thanks and closes; on failure it toasts the error
 * message.
 */
package com.minenia.sayemotion.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.dialog.FeedbackSelectDialog;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.widget.CustomTitleBar;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Serves both as the type picker's trigger and as the store of the chosen type, since feedback
     * reads the type back from its text.
     */
    TextView feedback_more_tv;
    private EditText feedback_et;
    private CustomTitleBar titleBar;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        feedback_more_tv = findViewById(R.id.feedback_more_tv);
        feedback_et = findViewById(R.id.feedback_et);
        titleBar = findViewById(R.id.titleBar);
        feedback_more_tv.setOnClickListener(this);
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                feedback();
            }
        });
    }

    private void feedback(){
        // The type comes from comparing the label text, so the dialog's labels must match these
        // strings exactly; for example, "账号相关" maps to 2. Any other text stops submission with a
        // prompt toast.
        String content = feedback_more_tv.getText().toString();
        int type;
        if(content.equals("意见与建议")){
            type = 1;
        } else if(content.equals("账号相关")){
            type = 2;
        } else if(content.equals("其他问题")){
            type = 3;
        } else {
            Toast.makeText(this, "请选择反馈类型", Toast.LENGTH_SHORT).show();
            return;
        }
        NetWorkHttp.get().postSaveFeedback(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(FeedbackActivity.this, "感谢您的反馈！", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(int httpCode, ErrorMsgException e) {
                Toast.makeText(FeedbackActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), feedback_et.getText().toString(), type);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.feedback_more_tv:
                FeedbackSelectDialog feedbackSelectDialog = new FeedbackSelectDialog(this, new FeedbackSelectDialog.FeedbackSelectListener() {
                    @Override
                    public void onSelected(String content) {
                        // Writing the selection into the TextView is what feedback later reads to
                        // choose the type.
                        feedback_more_tv.setText(content);
                    }
                });
                feedbackSelectDialog.show();
                break;
        }
    }
}
