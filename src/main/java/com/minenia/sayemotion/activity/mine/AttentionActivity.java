/*
 * Shows a paged list of users, with the intent's "title" extra picking which of four list requests
 * initData sends. "粉丝" and "关注" use only the token, while "TA的粉丝" and "TA的关注" also send the
 * "ta_user_id" extra. The same title becomes the title bar text and sets the adapter's boolean
 * flag. Pull-to-refresh resets to page 1 and replaces the adapter's list, and load-more moves to
 * the next page and appends. An empty first page or a failed refresh hides the refresh layout and
 * shows the empty view. initView must run before initData because the callbacks touch emptyView,
 * refreshLayout and adapter.
 */
package com.minenia.sayemotion.activity.mine;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.mine.AttentionListAdapter;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.FanListBean;
import com.minenia.sayemotion.widget.CustomTitleBar;
import com.minenia.sayemotion.widget.EmptyView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * @Describe 关注、粉丝列表
 */
public class AttentionActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AttentionListAdapter adapter;
    private CustomTitleBar titleBar;
    private EmptyView emptyView;
    /**
     * Number of the last requested page. It starts at 1, goes back to 1 on refresh, is incremented
     * before each load-more and is decremented again when that load-more fails.
     */
    private int page = 1;

    /**
     * Must be non-null once onCreate reads it, since both initView and initData call equals on it.
     */
    private String title;
    /**
     * Sent only with the "TA的关注" and "TA的粉丝" requests; it is -1 when the extra is absent.
     */
    private int ta_user_id;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_attention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Read before initView, which needs the title to choose the adapter flag and set the title
        // bar.
        title = getIntent().getStringExtra("title");
        ta_user_id = getIntent().getIntExtra("ta_user_id", -1);
        initView();
        // The first load counts as a refresh, so page becomes 1 and an empty or failed result
        // shows the empty view.
        initData(true);
    }

    /**
     * Page bookkeeping happens before the request is sent. For example, after one load-more page
     * is 2; if that request fails page goes back to 1, so the next load-more asks for page 2
     * again. If title matches none of the four strings, page still changes but no request is sent.
     */
    public void initData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        //粉丝列表
        if (title.equals("粉丝")) {
            NetWorkHttp.get().postFanList(new HttpProtocol.Callback<FanListBean>() {
                @Override
                public void onSuccess(FanListBean fanListBean) {
                    // With data, a refresh replaces the list and makes it visible, while a
                    // load-more appends to it. An empty load-more leaves both the list and the
                    // advanced page number unchanged, so the next load-more asks for the page
                    // after it.
                    if (fanListBean.getData() != null && fanListBean.getData().size() > 0) {
                        if (isRefresh) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            adapter.refreshList(fanListBean.getData());
                        } else {
                            adapter.loadList(fanListBean.getData());
                        }
                    } else {
                        if (isRefresh) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(int httpCode, ErrorMsgException e) {
                    if (isRefresh) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        page--;
                    }
                }
            }, getToken(), page);
            //关注列表
        } else if (title.equals("关注")) {
            // Handled exactly like the fan list above, but through the follow-list request.
            NetWorkHttp.get().postFollowList(new HttpProtocol.Callback<FanListBean>() {
                @Override
                public void onSuccess(FanListBean fanListBean) {
                    if (fanListBean.getData() != null && fanListBean.getData().size() > 0) {
                        if (isRefresh) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            adapter.refreshList(fanListBean.getData());
                        } else {
                            adapter.loadList(fanListBean.getData());
                        }
                    } else {
                        if (isRefresh) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(int httpCode, ErrorMsgException e) {
                    if (isRefresh) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        page--;
                    }
                }
            }, getToken(), page);
            //他人关注列表
        } else if (title.equals("TA的关注")) {
            // Another user's follow list; ta_user_id goes between the token and the page.
            NetWorkHttp.get().postGetFollowList(new HttpProtocol.Callback<FanListBean>() {
                @Override
                public void onSuccess(FanListBean fanListBean) {
                    if (fanListBean.getData() != null && fanListBean.getData().size() > 0) {
                        if (isRefresh) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            adapter.refreshList(fanListBean.getData());
                        } else {
                            adapter.loadList(fanListBean.getData());
                        }
                    } else {
                        if (isRefresh) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(int httpCode, ErrorMsgException e) {
                    if (isRefresh) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        page--;
                    }
                }
            }, getToken(), ta_user_id, page);
            //他人粉丝列表
        } else if (title.equals("TA的粉丝")) {
            // Another user's fan list, with the same argument order and handling as "TA的关注".
            NetWorkHttp.get().postGetFanList(new HttpProtocol.Callback<FanListBean>() {
                @Override
                public void onSuccess(FanListBean fanListBean) {
                    if (fanListBean.getData() != null && fanListBean.getData().size() > 0) {
                        if (isRefresh) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            adapter.refreshList(fanListBean.getData());
                        } else {
                            adapter.loadList(fanListBean.getData());
                        }
                    } else {
                        if (isRefresh) {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onFailed(int httpCode, ErrorMsgException e) {
                    if (isRefresh) {
                        emptyView.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        page--;
                    }
                }
            }, getToken(), ta_user_id, page);
        }
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        titleBar = findViewById(R.id.titleBar);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(true);
                // finishRefresh(0) closes the indicator at once without waiting for the
                // asynchronous request that initData just started.
                refreshLayout.finishRefresh(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData(false);
                // As with refresh, the footer closes immediately; the appended rows arrive later
                // in onSuccess.
                refreshLayout.finishLoadMore(0);
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // A span count of 1 lays the grid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        //粉丝列表
        if (title.equals("粉丝")) {
            // Only the exact title "粉丝" passes true; every other title, including "TA的粉丝", passes
            // false.
            adapter = new AttentionListAdapter(getActivity(), new ArrayList<>(), true);
        } else {
            adapter = new AttentionListAdapter(getActivity(), new ArrayList<>(), false);
        }

        recyclerView.setAdapter(adapter);
        titleBar.setTvTitle(title);
    }

}
