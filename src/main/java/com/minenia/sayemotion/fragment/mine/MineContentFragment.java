/*
 * Shows one paged list of the user's text entries, with pull-to-refresh and load-more. The index
 * passed to newInstance is kept in the arguments and sent with every list and delete request.
 * initView wires the refresh layout, a one-column grid and the delete callback, then starts the
 * first load. initData keeps the page counter in step with what the adapter holds, and a confirmed
 * delete reloads from page 1.
 */
package com.minenia.sayemotion.fragment.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.mine.MineListAdapter;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.fragment.BaseFragmet;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.WordListBean;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 个人 文字界面
 */

public class MineContentFragment extends BaseFragmet {

    /**
     * Tab index: -1 until newInstance sets it or onCreate restores it from the arguments.
     */
    private int mParam1=-1;
    private String mParam2;

    private RefreshLayout refreshLayout;
    private ClassicsFooter classicsFooter;
    private RecyclerView recyclerView;

    /**
     * Number of the page last requested; it is reset to 1 on every refresh.
     */
    private int page = 1;

    private MineListAdapter adapter;

    private LinearLayout emptyView;
    public MineContentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment MineContentFragment.
     */
    public static MineContentFragment newInstance(int param1) {
        MineContentFragment fragment = new MineContentFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_PARAM1", param1);

        fragment.setArguments(args);

        // Set directly as well, so the field holds the index even before onCreate runs.
        fragment.mParam1 = param1;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read back from the arguments because only the Bundle survives when the system recreates
        // the fragment. The fragment must therefore be built through newInstance, or getArguments
        // returns null here.
        mParam1 = getArguments().getInt("ARG_PARAM1");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_mine_content, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout=view.findViewById(R.id.refreshLayout);
        classicsFooter = view.findViewById(R.id.classicsFooter);

        emptyView=view.findViewById(R.id.emptyView);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(true);
                // The spinner closes at once, with zero delay, without waiting for the request
                // started by initData to answer.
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

        recyclerView=view.findViewById(R.id.recyclerView);
        // A grid with a span count of 1 lays the items out as a single column.
        GridLayoutManager linearLayoutManager=new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter= new MineListAdapter(getActivity(),new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);

        adapter.setOnClickDeleteListener(new MineListAdapter.OnClickDeleteListener() {
            @Override
            public void onClickDelete(int word_id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).setTitle("确定删除此条文字吗？");
                //确定按钮，删除该条文字
                builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    // Deletion runs only from the positive button; the negative button's empty
                    // listener just lets the dialog close.
                    delete(word_id);
                    }
                }).create();
                builder.show();
            }
        });

    initData(true);
    }

    /**
     * 删除字
     * @param wordId
     */
    private void delete(int wordId) {

        NetWorkHttp.get().postDeleteWord(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Reloads from page 1, so the removed entry disappears and paging starts over.
                initData(true);
            }

            @Override
            public void onFailed(int i, ErrorMsgException e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        },getToken(),mParam1,wordId);
    }

    /**
     * 网络请求List列表
     * @param isRefresh
     */
   private void initData(boolean isRefresh) {
       // A refresh restarts at page 1, while load-more advances first so the request asks for the
       // next page; for example, it asks for page 3 after pages 1 and 2 are shown.
       if (isRefresh) {
           page = 1;
       } else {
           page++;
       }

        NetWorkHttp.get().postWordList(new HttpProtocol.Callback<WordListBean>() {
            @Override
            public void onSuccess(WordListBean wordListBean) {
                ArrayList<WordListBean.DataBean> dataBeans=wordListBean.getData();

                // An empty or null result on refresh shows the empty view and clears the list. On
                // load-more nothing changes and page stays advanced.
                if (dataBeans==null||dataBeans.size()==0){ //没有更多数据
                    if (isRefresh){
                        emptyView.setVisibility(View.VISIBLE);
                        adapter.refreshList(new ArrayList<>());
                    }
                }else {
                    emptyView.setVisibility(View.GONE);

                    // refreshList replaces the list for page 1; loadList appends later pages to
                    // what is already shown.
                    if (isRefresh){
                        adapter.refreshList(dataBeans);
                    }else {
                        adapter.loadList(dataBeans);
                    }
                }
                Log.i("param",""+mParam1);

            }

            @Override
            public void onFailed(int i, ErrorMsgException e) {
                if (isRefresh){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    // Rolls the counter back so the next load-more asks for the same page again.
                    page--;
                }
            }
        },getToken(),mParam1,page);
    }

}
