/*
 * Feeds a RecyclerView with like notifications, and each row shows the liker's avatar and
 * nickname, the liked content and the time. The adapter keeps its own list: refreshList replaces
 * it, loadList appends the next page, and both redraw every row.
 */
package com.minenia.sayemotion.adapter.message;

import android.app.Activity;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.network.bean.MessaageLikeBean;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 描述:点赞消息的适配器
 */

public class LikeMessageAdapter extends BaseRecyclerAdapter<MessaageLikeBean.DataBean> {
    /**
     * Filled by copying element references, so later changes to the caller's list are not seen
     * here.
     */
    private ArrayList<MessaageLikeBean.DataBean> arrayList = new ArrayList<>();

    public LikeMessageAdapter(Activity activity, ArrayList<MessaageLikeBean.DataBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    public void refreshList(ArrayList<MessaageLikeBean.DataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadList(ArrayList<MessaageLikeBean.DataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions.
        return position;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.like_message_list_adapter_item;
    }

    private Activity activity;

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MessaageLikeBean.DataBean dataBean = arrayList.get(position);
        NiceImageView avatarIv = holder.itemView.findViewById(R.id.avatar_iv);
        GlideUtil.loadImg(activity, dataBean.getAvatar(), avatarIv);
        holder.setText(R.id.name_tv, dataBean.getNickname());
        // c_type picks the label. A value of 0 marks the content as the user's own text (我的文字：),
        // and any other value, not only 1, marks it as the user's comment (我的评论：).
        if (dataBean.getC_type() == 0) {
            holder.setText(R.id.comment_info_tv_1, "我的文字：" + dataBean.getContent());
        } else {
            holder.setText(R.id.comment_info_tv_1, "我的评论：" + dataBean.getContent());
        }
        holder.setText(R.id.time_tv, dataBean.getCtime());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
