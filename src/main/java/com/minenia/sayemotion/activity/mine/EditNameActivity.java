/*
 * Edits either the introduction or the nickname of the current user, depending on whether the
 * "title" extra equals "编辑简介". The "data" extra prefills the field, a watcher keeps a length
 * counter over 15, and the clear icon empties the field. The title bar's right text calls
 * saveName, which builds a one-element JSON array with one key and posts it. On success it shows a
 * toast and closes; on failure it toasts the error message.
 */
package com.minenia.sayemotion.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.widget.CustomTitleBar;

import org.json.JSONObject;

/**
 * @Describe 编辑昵称或简介
 */
public class EditNameActivity extends BaseActivity implements View.OnClickListener{

    private EditText name_et;
    /**
     * Must be non-null, since initView and saveName both call equals on it.
     */
    private String title;
    private String data;
    private TextView num_tv;
    private ImageView clear_iv;
    private CustomTitleBar titleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        data = getIntent().getStringExtra("data");
        initView();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_edit_name;
    }

    private void initView(){
        name_et = findViewById(R.id.name_et);
        titleBar = findViewById(R.id.titleBar);
        clear_iv = findViewById(R.id.clear_iv);
        num_tv = findViewById(R.id.num_tv);
        titleBar.setTvTitle(title);
        if(title.equals("编辑简介")){
            name_et.setHint("简介");
        } else {
            name_et.setHint("昵称");
        }
        clear_iv.setOnClickListener(this);
        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 units via String.length; seven typed characters show "7/15".
                num_tv.setText(name_et.getText().toString().length() + "/15");
            }
        });
        titleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveName();
            }
        });
        // Set after the watcher is attached so the counter already reflects the prefilled text.
        name_et.setText(data);
    }

    private void saveName(){
        StringBuffer jsonBuf;
        // The same "编辑简介" check as in initView picks the key, so the hint and the saved field
        // always agree.
        if(title.equals("编辑简介")){
            jsonBuf = new StringBuffer("[{\"introduction\":\"");
        } else {
            jsonBuf = new StringBuffer("[{\"nickname\":\"");
        }
        // escape the input so quotes or backslashes keep the JSON valid
        String quoted = JSONObject.quote(name_et.getText().toString());
        // JSONObject.quote wraps the escaped text in double quotes, and the substring removes them
        // because jsonBuf already opens the string. For input a"b, quote gives "a\"b", which
        // yields [{"nickname":"a\"b"}].
        jsonBuf.append(quoted.substring(1, quoted.length() - 1) + "\"}]");
        NetWorkHttp.get().postSaveUserInfo(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(EditNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(int httpCode, ErrorMsgException e) {
                Toast.makeText(EditNameActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), jsonBuf.toString());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_iv:
                // Clearing triggers the watcher, so the counter drops to "0/15".
                name_et.setText("");
                break;
        }
    }
}
