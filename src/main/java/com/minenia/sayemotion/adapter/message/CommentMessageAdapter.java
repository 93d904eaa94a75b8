/*
 * Feeds a RecyclerView with comment notifications. Each row shows the commenter's avatar and
 * nickname, the comment text, the commented text labelled with the prefix 我的文字：, and the time. The
 * adapter keeps its own copy of the list: refreshList replaces it, loadList appends the next page,
 * and both redraw every row.
 */
package com.minenia.sayemotion.adapter.message;

import android.app.Activity;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.network.bean.MessaageCommentBean;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 描述:评论消息的适配器
 */

public class CommentMessageAdapter extends BaseRecyclerAdapter<MessaageCommentBean.DataBean> {
    /**
     * Rows are read only from this copy and never from the list passed in, so getItemCount and
     * onBindViewHolder always agree on its size.
     */
    private ArrayList<MessaageCommentBean.DataBean> arrayList = new ArrayList<>();

    public CommentMessageAdapter(Activity activity, ArrayList<MessaageCommentBean.DataBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    public void refreshList(ArrayList<MessaageCommentBean.DataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadList(ArrayList<MessaageCommentBean.DataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is only reused for the same position, and
        // every type maps to the single layout below.
        return position;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.comment_like_message_list_adapter_item;
    }

    private Activity activity;

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MessaageCommentBean.DataBean dataBean = arrayList.get(position);
        NiceImageView avatarIv = holder.itemView.findViewById(R.id.avatar_iv);
        GlideUtil.loadImg(activity, dataBean.getAvatar(), avatarIv);
        holder.setText(R.id.name_tv, dataBean.getNickname());
        holder.setText(R.id.comment_info_tv, dataBean.getWord_comment_content());
        holder.setText(R.id.comment_info_tv_1, "我的文字：" + dataBean.getWord_content());
        holder.setText(R.id.time_tv, dataBean.getCtime());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
