/*
 * Screen for one topic, whose id comes from the "topic_id" intent extra, showing its image, name,
 * long description, a follow button and a paged list of its words. initData fetches a page through
 * postTopicDetail, and a refresh also fills the header and the button. Tapping the button sends
 * the opposite of the stored follow state; on success it sets isCheck and refreshes, and that
 * refresh redraws only the button. Paging follows the same reset, advance and step-back rule on
 * page as in search.
 */
package com.minenia.sayemotion.activity.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.CommonListAdapter;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.TopicDetailBean;
import com.minenia.sayemotion.widget.CheckTextView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 话题
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView recyclerView;
    private CommonListAdapter adapter;
    private RefreshLayout refreshLayout;
    private int page = 1;
    /**
     * Set to -1 when the intent has no "topic_id" extra, and sent to the server as is.
     */
    private int topic_id;
    private ImageView topic_img_iv;
    private TextView topic_name_tv, topic_long_description_tv;
    /**
     * Follow state from the latest topic response; onClick uses it to pick the value to send, and
     * it stays 0 until the first response arrives.
     */
    private int is_follow_topic;
    private CheckTextView checkTV;
    /**
     * True only between a successful follow call and the refresh it triggers, so that refresh
     * updates the button and leaves the header and list alone.
     */
    boolean isCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topic_id = getIntent().getIntExtra("topic_id", -1);
        initView();
    }

    @Override
    public void onBackPressed() {
        if (adapter.canPressed()) {
            adapter.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }


    private void initView() {
        topic_long_description_tv = findViewById(R.id.topic_long_description_tv);
        topic_name_tv = findViewById(R.id.topic_name_tv);
        topic_img_iv = findViewById(R.id.topic_img_iv);
        checkTV = findViewById(R.id.checkTV);
        checkTV.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                refreshLayout.finishRefresh(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData(false);
                refreshLayout.finishLoadMore(0);
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        adapter = new CommonListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        // The first page is requested here, so the topic loads without the user pulling to
        // refresh.
        initData(true);
        adapter.setTopic(true);
    }

    public void initData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        NetWorkHttp.get().postTopicDetail(new HttpProtocol.Callback<TopicDetailBean>() {
            @Override
            public void onSuccess(TopicDetailBean result) {
                // Read on load-more too, though only a refresh uses it.
                TopicDetailBean.DataBean.TopicDataBean topic_data = result.getData().getTopic_data();
                if (isRefresh) {
                    // Refresh caused by a follow toggle: only the button is redrawn, so any extra
                    // pages already loaded stay in the list.
                    if (isCheck) {
                        is_follow_topic = topic_data.getIs_follow_topic();
                        if (is_follow_topic == 0){
                            checkTV.setText("已关注");
                            checkTV.setTextColor(getResources().getColor(R.color.check_color));
                            checkTV.setBackground(getResources().getDrawable(R.drawable.drawable_attention_unselect));

                        }else {
                            checkTV.setText("+关注");
                            checkTV.setTextColor(getResources().getColor(R.color.white));
                            checkTV.setBackground(getResources().getDrawable(R.drawable.drawable_attention_selector));
                        }
                        // Cleared so that the next ordinary refresh redraws the header and the
                        // list again.
                        isCheck = false;
                    }else {
                        // Ordinary refresh: header fields and the list are replaced from this
                        // response, then the button is styled in the same way as in the branch
                        // above.
                        GlideUtil.loadImg(TopicActivity.this, topic_data.getTopic_img(), topic_img_iv);
                        topic_name_tv.setText(topic_data.getTopic_name());
                        topic_long_description_tv.setText(topic_data.getTopic_long_description());

                        adapter.refreshList(result.getData().getWord_data());

                        is_follow_topic = topic_data.getIs_follow_topic();
                        // A value of 0 gets the "已关注" label with the unselected drawable; any
                        // other value gets "+关注" in white with the selector drawable.
                        if (is_follow_topic == 0){
                            checkTV.setText("已关注");
                            checkTV.setTextColor(getResources().getColor(R.color.check_color));
                            checkTV.setBackground(getResources().getDrawable(R.drawable.drawable_attention_unselect));

                        }else {
                            checkTV.setText("+关注");
                            checkTV.setTextColor(getResources().getColor(R.color.white));
                            checkTV.setBackground(getResources().getDrawable(R.drawable.drawable_attention_selector));
                        }
                    }
                } else {
                    // Load-more appends; the response's topic data is not applied here.
                    adapter.loadList(result.getData().getWord_data());
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // Rolls back only a load-more page; a failed refresh keeps the current list and
                // header and just shows the server message.
                if (!isRefresh) {
                    page--;
                }
                Toast.makeText(TopicActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), topic_id, page);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.activity_topic;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkTV:
                NetWorkHttp.get().postFollowTopic(new HttpProtocol.Callback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean result) {
                        isCheck = true;
                        initData(true);
                    }
                    @Override
                    public void onFailed(int code, ErrorMsgException e) {
                        Toast.makeText(TopicActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, getToken(), topic_id, is_follow_topic == 1 ? 0 : 1);
                break;
        }
    }

    /**
     * Public with a single View parameter, the form Android needs for a method named in a layout's
     * onClick attribute; it closes the screen.
     */
    public void back(View view) {
        finish();
    }
}
