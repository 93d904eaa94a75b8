/*
 * Shows topics to pick from, each with an icon, a name and a marker view. The tapped topic's bean
 * is handed to the host through OnClickPriseListener.onItemClick. The list is owned by the
 * adapter: refreshList replaces it and loadList appends to it. No network request is made here, so
 * what a pick does is up to the host.
 */
package com.minenia.sayemotion.adapter.topic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.network.bean.GetTopicBean;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 选择话题
 */
public class ChooseTopicAdapter extends BaseRecyclerAdapter<GetTopicBean.DataBean.TopicDataBean> {
    /**
     * The adapter owns this list and copies the caller's elements into it. A null argument makes
     * addAll throw.
     */
    private ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList = new ArrayList<>();
    private Activity activity;
    private OnClickPriseListener onClickPriseListener;

    public ChooseTopicAdapter(Activity activity, ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    public void refreshList(ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadList(ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        final GetTopicBean.DataBean.TopicDataBean dataBean = arrayList.get(position);
        // The cast assumes topic_icon_iv in the layout is a NiceImageView. Any other view type
        // throws ClassCastException.
        final NiceImageView topic_icon_iv = (NiceImageView) holder.getImage(R.id.topic_icon_iv);
        final TextView topic_follow_tv = holder.getText(R.id.topic_follow_tv);
        GlideUtil.loadImg(activity, dataBean.getTopic_icon(), topic_icon_iv);
        holder.setText(R.id.topic_name_tv, dataBean.getTopic_name());

        // A status of 0 shows the marker. Any other value hides it with INVISIBLE, which, unlike
        // GONE, keeps the space the marker takes up in the layout.
        if (dataBean.getFollow_topic_status() == 0) { //已关注
            topic_follow_tv.setVisibility(View.VISIBLE);
        } else {
            topic_follow_tv.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is passed, so the host gets the topic's fields without looking
                // them up. With no listener set, the tap is ignored.
                if (onClickPriseListener != null) {
                    onClickPriseListener.onItemClick(dataBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public OnClickPriseListener getOnClickPriseListener() {
        return onClickPriseListener;
    }

    public void setOnClickPriseListener(OnClickPriseListener onClickPriseListener) {
        this.onClickPriseListener = onClickPriseListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.choose_topic_list_adapter_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The position serves as the view type, so a holder is reused only for the same position.
        // The layout is the same for every row.
        return position;
    }

    public interface OnClickPriseListener {
        void onItemClick(GetTopicBean.DataBean.TopicDataBean topicDataBean);
    }
}
