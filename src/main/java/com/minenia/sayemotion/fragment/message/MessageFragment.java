/*
 * Message screen with four tabs (comment, like, follow, system) that share one list, one
 * pull-to-refresh layout and one page counter. Selecting a tab swaps the list's adapter and
 * reloads page 1. Pulling down refreshes page 1, and loading more asks for the next page. Each
 * reply fills the adapter of the branch that sent it. A failed load-more rolls the page counter
 * back, and the empty view is toggled only for replies from the tab that is still selected.
 */
package com.minenia.sayemotion.fragment.message;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.message.AttentionMessageAdapter;
import com.minenia.sayemotion.adapter.message.CommentMessageAdapter;
import com.minenia.sayemotion.adapter.message.LikeMessageAdapter;
import com.minenia.sayemotion.adapter.message.SystemMessageAdapter;
import com.minenia.sayemotion.fragment.BaseFragmet;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.MessaageAttentionBean;
import com.minenia.sayemotion.network.bean.MessaageCommentBean;
import com.minenia.sayemotion.network.bean.MessaageLikeBean;
import com.minenia.sayemotion.network.bean.MessaageSystemBean;
import com.minenia.sayemotion.widget.EmptyView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 消息：评论、点赞、关注、系统
 */
public class MessageFragment extends BaseFragmet {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView emptyView;
    /**
     * Indexed by tab number, matching type: 0 comment, 1 like, 2 follow, 3 system.
     */
    private TextView[] tabs = new TextView[4];

    /**
     * The four adapters are created once and kept. Switching tabs swaps which one is attached;
     * each keeps its rows until a reload replaces them.
     */
    private CommentMessageAdapter commentAdapter;
    private LikeMessageAdapter likeAdapter;
    private AttentionMessageAdapter attentionAdapter;
    private SystemMessageAdapter systemAdapter;

    /**
     * Current tab. It is read by initData to choose the request, and by showEmpty to ignore
     * replies from other tabs.
     */
    private int type = 0; //0评论 1点赞 2关注 3系统
    /**
     * 1-based and shared by all tabs. It is reset to 1 by every refresh and tab switch, and moved
     * by load-more.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.emptyView);
        tabs[0] = view.findViewById(R.id.comment_tab_tv);
        tabs[1] = view.findViewById(R.id.like_tab_tv);
        tabs[2] = view.findViewById(R.id.attention_tab_tv);
        tabs[3] = view.findViewById(R.id.system_tab_tv);

        commentAdapter = new CommentMessageAdapter(getActivity(), new ArrayList<>());
        likeAdapter = new LikeMessageAdapter(getActivity(), new ArrayList<>());
        attentionAdapter = new AttentionMessageAdapter(getActivity(), new ArrayList<>());
        systemAdapter = new SystemMessageAdapter(getActivity(), new ArrayList<>());

        // A one-column grid, so rows stack like a vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // finishRefresh(0) stops the header at once instead of when data arrives. The
                // reply updates the list later, asynchronously.
                refreshLayout.finishRefresh(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                initData(false);
                // Likewise the footer stops immediately, whatever the result of the request.
                refreshLayout.finishLoadMore(0);
            }
        });

        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each listener selects its own tab index.
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        // Builds the comment tab and starts its first load as soon as the view exists.
        selectTab(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again after being hidden, and reloads page 1 of the
        // current tab.
        if (!hidden) {//重新显示时刷新数据
            initData(true);
        }
    }

    private void selectTab(int index) {
        type = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab's text turns red and the others turn grey.
            tabs[i].setTextColor(Color.parseColor(i == index ? "#FF4040" : "#999999"));
        }
        // Any index other than 0, 1 or 2 falls through to the system adapter.
        if (type == 0) {
            recyclerView.setAdapter(commentAdapter);
        } else if (type == 1) {
            recyclerView.setAdapter(likeAdapter);
        } else if (type == 2) {
            recyclerView.setAdapter(attentionAdapter);
        } else {
            recyclerView.setAdapter(systemAdapter);
        }
        // A tab switch always restarts at page 1 with a refresh.
        initData(true);
    }

    private void initData(final boolean isRefresh) {
        // The page moves before the request is sent. Refresh sets it to 1 and load-more adds one,
        // so the first load-more after a refresh asks for page 2.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        // The tab is captured now and sent as the request's type. The callbacks pass it to
        // showEmpty, so a reply that arrives after the user switched tabs is recognised as stale
        // there.
        final int t = type;
        if (t == 0) {
            NetWorkHttp.get().postGetMessageComment(new HttpProtocol.Callback<MessaageCommentBean>() {
                @Override
                public void onSuccess(MessaageCommentBean bean) {
                    // A null list from the server is replaced with an empty one, so the adapter
                    // and the size check never see null.
                    ArrayList<MessaageCommentBean.DataBean> data = bean.getData() == null ? new ArrayList<MessaageCommentBean.DataBean>() : bean.getData();
                    if (isRefresh) {
                        commentAdapter.refreshList(data);
                    } else {
                        commentAdapter.loadList(data);
                    }
                    // The empty layout is shown only for an empty first page. An empty load-more
                    // page leaves the list visible.
                    showEmpty(t, isRefresh && data.size() == 0);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    loadFailed(isRefresh, e);
                }
            }, getToken(), t, page);
        } else if (t == 1) {
            // Same flow as the comment branch, using the like request and adapter.
            NetWorkHttp.get().postGetMessageLike(new HttpProtocol.Callback<MessaageLikeBean>() {
                @Override
                public void onSuccess(MessaageLikeBean bean) {
                    ArrayList<MessaageLikeBean.DataBean> data = bean.getData() == null ? new ArrayList<MessaageLikeBean.DataBean>() : bean.getData();
                    if (isRefresh) {
                        likeAdapter.refreshList(data);
                    } else {
                        likeAdapter.loadList(data);
                    }
                    showEmpty(t, isRefresh && data.size() == 0);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    loadFailed(isRefresh, e);
                }
            }, getToken(), t, page);
        } else if (t == 2) {
            // Same flow, using the follow request and adapter.
            NetWorkHttp.get().postGetMessageAttention(new HttpProtocol.Callback<MessaageAttentionBean>() {
                @Override
                public void onSuccess(MessaageAttentionBean bean) {
                    ArrayList<MessaageAttentionBean.DataBean> data = bean.getData() == null ? new ArrayList<MessaageAttentionBean.DataBean>() : bean.getData();
                    if (isRefresh) {
                        attentionAdapter.refreshList(data);
                    } else {
                        attentionAdapter.loadList(data);
                    }
                    showEmpty(t, isRefresh && data.size() == 0);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    loadFailed(isRefresh, e);
                }
            }, getToken(), t, page);
        } else {
            // Same flow for the system tab, the fallback for any type above 2.
            NetWorkHttp.get().postGetMessageSystem(new HttpProtocol.Callback<MessaageSystemBean>() {
                @Override
                public void onSuccess(MessaageSystemBean bean) {
                    ArrayList<MessaageSystemBean.DataBean> data = bean.getData() == null ? new ArrayList<MessaageSystemBean.DataBean>() : bean.getData();
                    if (isRefresh) {
                        systemAdapter.refreshList(data);
                    } else {
                        systemAdapter.loadList(data);
                    }
                    showEmpty(t, isRefresh && data.size() == 0);
                }

                @Override
                public void onFailed(int code, ErrorMsgException e) {
                    loadFailed(isRefresh, e);
                }
            }, getToken(), t, page);
        }
    }

    /**
     * 加载失败：加载更多时页码退回，页面还在时提示
     */
    private void loadFailed(boolean isRefresh, ErrorMsgException e) {
        // Only load-more moved the page forward, so only it is undone. A failed request for page 3
        // returns the counter to 2, and the next load-more asks for page 3 again. A failed refresh
        // leaves the counter at 1.
        if (!isRefresh) {
            page--;
        }
        // The reply may arrive after the fragment has detached, when getActivity returns null and
        // no toast can be shown.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 第一页没有数据时显示空布局（切换标签后回来的旧请求不处理）
     */
    private void showEmpty(int t, boolean empty) {
        // Drops results from a tab the user has left, so a late reply cannot hide or show the
        // current tab's list.
        if (t != type) {
            return;
        }
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The empty view and the refresh layout are shown alternately, never both at once.
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
