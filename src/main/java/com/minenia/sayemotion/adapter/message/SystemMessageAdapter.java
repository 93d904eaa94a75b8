/*
 * Feeds a RecyclerView with system notifications, and each row shows an avatar, the time and the
 * message text. The adapter keeps its own list. The constructor fills it without redrawing,
 * refreshList replaces it and loadList appends a page, and both of these redraw every row.
 */
package com.minenia.sayemotion.adapter.message;

import android.app.Activity;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.network.bean.MessaageSystemBean;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 描述:系统消息的适配器
 */

public class SystemMessageAdapter extends BaseRecyclerAdapter<MessaageSystemBean.DataBean> {
    /**
     * getItemCount and onBindViewHolder read only this copy, so changes the caller makes to its
     * list later have no effect until the list is passed in again.
     */
    private ArrayList<MessaageSystemBean.DataBean> arrayList = new ArrayList<>();

    public SystemMessageAdapter(Activity activity, ArrayList<MessaageSystemBean.DataBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    public void refreshList(ArrayList<MessaageSystemBean.DataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadList(ArrayList<MessaageSystemBean.DataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a separate view type, so RecyclerView shares no
        // pooled holders between rows.
        return position;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.system_message_list_adapter_item;
    }

    private Activity activity;

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        MessaageSystemBean.DataBean dataBean = arrayList.get(position);
        NiceImageView avatarIv = holder.itemView.findViewById(R.id.avatar_iv);
        GlideUtil.loadImg(activity, dataBean.getAvatar(), avatarIv);
        holder.setText(R.id.time_tv, dataBean.getCtime());
        holder.setText(R.id.message_info_tv, dataBean.getMessage());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
