/*
 * Screen that sends the text typed in the search box to postSearchWord and shows the returned
 * words in a one-column list, with pull-to-refresh and load-more paging. Every request goes
 * through initData, which shares the page counter: a refresh resets it to 1, a load-more advances
 * it, and a failed load-more steps it back. A refresh that returns no words or fails hides the
 * list and shows the empty view instead. A back press goes to the adapter first while it reports
 * it can take it.
 */
package com.minenia.sayemotion.activity.search;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.CommonListAdapter;
import com.minenia.sayemotion.base.BaseActivity;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.SearchWordBean;
import com.minenia.sayemotion.network.bean.TopicDetailBean;
import com.minenia.sayemotion.widget.EmptyView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonListAdapter adapter;
    /**
     * One-based page of the last request; it is sent with the search text on every call.
     */
    private int page = 1;
    private EditText search_et;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        search_et = findViewById(R.id.search_et);
        emptyView = findViewById(R.id.emptyView);


        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // Closed with no delay right after initData returns, so the indicator does not
                // wait for the request's result; the same holds for finishLoadMore below.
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
        // A GridLayoutManager with a span count of 1 lays items out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),1));
        adapter = new CommonListAdapter(this,new ArrayList<>());
        recyclerView.setAdapter(adapter);

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is also the action id that arrives when Enter is pressed on a hardware
                // keyboard, so both the soft-keyboard search key and Enter start a fresh search
                // from page 1.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_NULL) {
                    initData(true);
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.clear_iv).setOnClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Lets the adapter consume the back press while it reports it can; otherwise the activity
        // closes as usual.
        if (adapter.canPressed()) {
            adapter.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private void initData(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }

        // The query is read from the box when the request is built, so a load-more uses whatever
        // text is there now, even if it changed since the last search.
        NetWorkHttp.get().postSearchWord(new HttpProtocol.Callback<SearchWordBean>() {
            @Override
            public void onSuccess(SearchWordBean result) {
                ArrayList<TopicDetailBean.DataBean.WordDataBean> data = result.getData();
                // A null or empty list on a load-more changes nothing on screen, but page stays
                // advanced, so the next load-more asks for the page after it.
                if (data != null && data.size() > 0){
                    if (isRefresh) {
                        adapter.refreshList(result.getData());
                        refreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        adapter.loadList(result.getData());
                    }
                }else {
                    // Only a refresh switches to the empty view; during load-more the items
                    // already shown stay visible.
                    if (isRefresh) {
                        refreshLayout.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                if (isRefresh) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Undoes the increment so a retry asks for the same page again; for example, a
                    // failed request for page 3 sets page back to 2, and the next load-more sends
                    // 3 again.
                    page--;
                }
            }
        },getToken(),search_et.getText().toString(),page);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_iv:
                // Only empties the box; the list keeps the last results until a new search runs.
                search_et.setText("");
                break;
            case R.id.cancel_tv:
                finish();
                break;
        }
    }
}
