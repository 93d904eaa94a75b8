/*
 * Signs the user in with a phone number and SMS code, or goes straight to the main screen when a
 * token is already present. onCreate checks the token before any listeners are set, so initView
 * runs only for signed-out users. The send-code button asks the server to text a code to the
 * entered number. The login button posts the phone, the code and the app version name, stores the
 * returned token under the "token" preference key, then opens MainActivity and closes this screen.
 */
package com.minenia.sayemotion.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.main.MainActivity;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.RegisterBean;
import com.minenia.sayemotion.utils.SpUtil;

/**
 * 登录（手机号 + 短信验证码）
 */
public class LoginActivity extends BaseActivity {

    private EditText phone_et;
    private EditText code_et;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //已登录直接进入首页
        if (getToken().length() > 0) {
            // Returning right after startMain keeps initView from wiring listeners on an activity
            // that is already finishing.
            startMain();
            return;
        }
        initView();
    }

    private void initView() {
        phone_et = findViewById(R.id.phone_et);
        code_et = findViewById(R.id.code_et);

        findViewById(R.id.get_code_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is only checked for being non-empty after trimming; any other
                // text is sent to the server as it is.
                String tel = phone_et.getText().toString().trim();
                if (tel.length() == 0) {
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                NetWorkHttp.get().postSendSms(new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, tel);
            }
        });

        findViewById(R.id.login_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = phone_et.getText().toString().trim();
                String code = code_et.getText().toString().trim();
                if (tel.length() == 0) {
                    Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.length() == 0) {
                    Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                NetWorkHttp.get().postRegister(new HttpProtocol.Callback<RegisterBean>() {
                    @Override
                    public void onSuccess(RegisterBean registerBean) {
                        // The token is saved under the "token" key, which SettingActivity removes
                        // on logout and CommonListAdapter reads back for its own requests.
                        SpUtil.put(getActivity(), "token", registerBean.getData().getToken());
                        startMain();
                    }

                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, tel, Integer.parseInt(code), getVersionName());
            }
        });
    }

    /**
     * Reads versionName from this app's own PackageInfo. If the lookup throws, or the manifest
     * sets no version name, "1.0" is returned, so the register call always receives a non-null
     * version.
     */
    private String getVersionName() {
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version == null ? "1.0" : version;
    }

    /**
     * Finishing after starting MainActivity removes the login screen from the back stack, so Back
     * from the home screen does not return here.
     */
    private void startMain() {
        startActivity(new Intent(getActivity(), MainActivity.class));
        finish();
    }
}
