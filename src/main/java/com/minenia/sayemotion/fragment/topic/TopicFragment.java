/*
 * Shows the topic list in a one-column RecyclerView under a banner. Both are filled from
 * postGetTopic each time the fragment resumes and each time the adapter reports a prise click.
 * initView builds the adapter and banner in onCreateView, before any request can write to them.
 * Data flows from the response into the adapter list and, when focus data is present, into a
 * banner ImageAdapter.
 */
package com.minenia.sayemotion.fragment.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.adapter.topic.ImageAdapter;
import com.minenia.sayemotion.adapter.topic.TopicAdapter;
import com.minenia.sayemotion.fragment.BaseFragmet;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.GetTopicBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;

/**
 * 话题
 */
public class TopicFragment extends BaseFragmet {

    private static final String ARG_PARAM1 = "param1";
    /**
     * newInstance writes only ARG_PARAM1, so reading ARG_PARAM2 in onCreate yields null unless
     * other code sets that key.
     */
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Created in initView with an empty list; each successful fetch replaces its contents through
     * refreshList.
     */
    private TopicAdapter adapter;
    private RecyclerView recyclerView;
    private Banner banner;

    /**
     * Passes param1 through the arguments Bundle, which onCreate reads back.
     */
    public static TopicFragment newInstance(String param1) {
        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        // onResume runs after onCreateView, so adapter and banner already exist when initData
        // first writes to them.
        initView(view);

        return view;
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        banner = view.findViewById(R.id.banner);
        // Registers the banner as an observer of the host activity's lifecycle.
        banner.addBannerLifecycleObserver(getActivity());

        // A span count of 1 lays the grid out as a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));

        adapter = new TopicAdapter(getActivity(), new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // A prise click reloads both the topic list and the banner, rather than updating one row.
        adapter.setOnClickPriseListener(new TopicAdapter.OnClickPriseListener() {
            @Override
            public void onClickPrise() {
                initData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so each return to this screen replaces the adapter contents.
        initData();
    }

    private void initData() {
        NetWorkHttp.get().postGetTopic(new HttpProtocol.Callback<GetTopicBean>() {
            @Override
            public void onSuccess(GetTopicBean getTopicBean) {
                ArrayList<GetTopicBean.DataBean.TopicDataBean> topic_data = getTopicBean.getData().getTopic_data();
                // An empty or null topic list shows the toast and leaves the previous list and
                // banner unchanged. The banner is only updated inside this branch.
                if (topic_data != null && topic_data.size() > 0) {
                    adapter.refreshList(topic_data);
                    ArrayList<GetTopicBean.DataBean.TopicFocusDataBean> topic_focus_data = getTopicBean.getData().getTopic_focus_data();
                    if (topic_focus_data != null && topic_focus_data.size() > 0) {
                        // Each reload with focus data sets a new ImageAdapter and indicator and
                        // restarts the banner. With empty focus data the banner keeps its earlier
                        // content.
                        banner.setAdapter(new ImageAdapter(topic_focus_data, getActivity()))
                                .setIndicator(new RectangleIndicator(getActivity())).start();
                    }
                } else {
                    Toast.makeText(getActivity(), "服务器开了小差", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed(int i, ErrorMsgException e) {
                // The reply can arrive after the fragment has detached, when getActivity() is
                // null; in that case no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, getToken());
    }
}
