/*
 * Lets the user write a text post, optionally attach one topic chosen from a list loaded from the
 * server, mark the post private, and publish it. initData fills the topic list once the views
 * exist. Tapping a topic stores its id in topic_id, which send reads; 0 means no topic is
 * attached. send disables its button while the request is pending and re-enables it only on
 * failure, because a successful send closes the screen.
 */
package com.minenia.sayemotion.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.topic.ChooseTopicAdapter;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.GetTopicBean;

import java.util.ArrayList;

/**
 * 发布文字
 */
public class PublishActivity extends BaseActivity {

    private EditText content_et;
    private RadioButton private_rb;
    private TextView topic_tv;
    private TextView send_tv;
    private RecyclerView recyclerView;
    private ChooseTopicAdapter adapter;
    private int topic_id = 0; //0 未选择话题

    @Override
    protected int getLayoutID() {
        return R.layout.activity_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        content_et = findViewById(R.id.content_et);
        private_rb = findViewById(R.id.private_rb);
        topic_tv = findViewById(R.id.topic_tv);
        send_tv = findViewById(R.id.send_tv);
        recyclerView = findViewById(R.id.recyclerView);

        // A one-column grid lays the topics out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // The adapter starts empty and is filled by initData's response.
        adapter = new ChooseTopicAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);
        adapter.setOnClickPriseListener(new ChooseTopicAdapter.OnClickPriseListener() {
            @Override
            public void onItemClick(GetTopicBean.DataBean.TopicDataBean topicDataBean) {
                // Choosing another topic overwrites the previous choice, so at most one topic id
                // is sent with the post.
                topic_id = topicDataBean.getTopic_id();
                topic_tv.setText("#" + topicDataBean.getTopic_name());
            }
        });

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        send_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void initData() {
        NetWorkHttp.get().postGetTopic(new HttpProtocol.Callback<GetTopicBean>() {
            @Override
            public void onSuccess(GetTopicBean getTopicBean) {
                // When topic_data is null, the empty list is left in place instead of passing null
                // to the adapter.
                if (getTopicBean.getData().getTopic_data() != null) {
                    adapter.refreshList(getTopicBean.getData().getTopic_data());
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken());
    }

    private void send() {
        send_tv.setEnabled(false); //防止重复发布
        // After the token, the arguments are 1 when the private radio button is checked (otherwise
        // 0), the chosen topic id, and the untrimmed text of the content field.
        NetWorkHttp.get().postSaveWord(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                Toast.makeText(getActivity(), "发布成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // Re-enabling the button only on failure lets the user retry, while a successful
                // send finishes the activity instead.
                send_tv.setEnabled(true);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), private_rb.isChecked() ? 1 : 0, topic_id, content_et.getText().toString(), "");
    }
}
