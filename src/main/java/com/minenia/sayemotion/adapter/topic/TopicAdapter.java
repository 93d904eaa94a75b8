/*
 * Lists topics with an icon, a name prefixed with '#', a short description and a follow button.
 * The button's look comes from follow_topic_status. A tap on the row opens TopicActivity for that
 * topic id. A tap on the button calls followTopic, which posts the toggled state through
 * NetWorkHttp with the saved token. On success it only notifies the host through
 * OnClickPriseListener.onClickPrise, and on failure it shows a toast. The rows live in an
 * adapter-owned list that refreshList replaces and loadList extends.
 */
package com.minenia.sayemotion.adapter.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.topic.TopicActivity;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.GetTopicBean;
import com.minenia.sayemotion.utils.SpUtil;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 话题
 */
public class TopicAdapter extends BaseRecyclerAdapter<GetTopicBean.DataBean.TopicDataBean> {
    /**
     * The adapter owns this list and copies the caller's elements into it. loadList does not check
     * for duplicates, and a null argument makes addAll throw.
     */
    private ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList = new ArrayList<>();
    private Activity activity;
    private OnClickPriseListener onClickPriseListener;

    public TopicAdapter(Activity activity, ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    public void refreshList(ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Reads the saved token and falls back to an empty string when none is stored. The cast
     * assumes SpUtil gives back a String for this key.
     */
    protected String getToken() {
        String token = (String) SpUtil.get(activity, "token", "");
        return token;
    }

    public void loadList(ArrayList<GetTopicBean.DataBean.TopicDataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        final GetTopicBean.DataBean.TopicDataBean dataBean = arrayList.get(position);
        final NiceImageView topic_icon_iv = (NiceImageView) holder.getImage(R.id.topic_icon_iv);
        final TextView topic_follow_tv = holder.getText(R.id.topic_follow_tv);
        GlideUtil.loadImg(activity, dataBean.getTopic_icon(), topic_icon_iv);
        holder.setText(R.id.topic_name_tv, "#" + dataBean.getTopic_name());
        holder.setText(R.id.topic_description_tv, dataBean.getTopic_short_description() );

        // A status of 1 shows the white follow prompt. Any other value, including unexpected ones,
        // shows the grey followed label, so the button always ends up in one of these two looks.
        if (dataBean.getFollow_topic_status() == 1) {
            topic_follow_tv.setText("+关注");
            topic_follow_tv.setTextColor(activity.getResources().getColor(R.color.white));
            topic_follow_tv.setBackground(activity.getResources().getDrawable(R.drawable.drawable_attention_selector));
        } else {
            topic_follow_tv.setText("已关注");
            topic_follow_tv.setTextColor(activity.getResources().getColor(R.color.c6c6c6));
            topic_follow_tv.setBackground(activity.getResources().getDrawable(R.drawable.drawable_attention_unselect));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TopicActivity.class);
                // The topic id is passed in the topic_id extra for TopicActivity.
                intent.putExtra("topic_id", dataBean.getTopic_id());
                activity.startActivity(intent);
            }
        });
        topic_follow_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is passed so that its status can be read when the request is built.
                followTopic(dataBean.getTopic_id(), dataBean);
            }
        });

    }

    /**
     * 关注或者取消关注话题
     *
     * @param topic_id
     */
    private void followTopic(final int topic_id, final GetTopicBean.DataBean.TopicDataBean dataBean) {
        // The flag sent is the opposite of the current status: 1 sends 0 and any other value sends
        // 1. For example, a topic shown as followed (say 0) sends 1.
        NetWorkHttp.get().postFollowTopic(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The bean is not changed here, so the button keeps its old look until new data
                // arrives through refreshList or loadList. Without a listener, nothing on screen
                // changes after a successful request.
                if (onClickPriseListener != null) {
                    onClickPriseListener.onClickPrise();
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the error message is shown and the row stays as it was.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), topic_id, dataBean.getFollow_topic_status() == 1 ? 0 : 1);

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
        return R.layout.topic_list_adapter_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The position serves as the view type, so a holder is reused only for the same position.
        // Every row still gets the same layout.
        return position;
    }

    public interface OnClickPriseListener {
        void onClickPrise();
    }
}
