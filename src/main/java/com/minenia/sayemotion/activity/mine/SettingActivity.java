/*
 * Settings screen with two actions: open the feedback screen, or log out by deleting the stored
 * token and starting LoginActivity in a fresh task.
 */
package com.minenia.sayemotion.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.login.LoginActivity;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.utils.SpUtil;

/**
 * @Describe 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.feedback_tv).setOnClickListener(this);
        findViewById(R.id.logout_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_tv://意见反馈
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.logout_tv://退出登录
                // The token is removed before LoginActivity starts, so the saved login is gone by
                // the time that screen opens.
                SpUtil.remove(this, "token");
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // Back cannot lead to a signed-in screen after logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }
}
