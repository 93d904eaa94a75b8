/*
 * Shows a list of users, each row with an avatar, a nickname and a follow button whose text and
 * style come from the user's follow_status, and sends a follow or unfollow request when that
 * button is tapped. The adapter keeps its own copy of the rows: refreshList replaces the copy and
 * loadList appends to it, and both redraw every row. A tap calls follow, which posts through
 * NetWorkHttp with the saved token. On success the row itself is left as it is, and a hosting
 * AttentionActivity is asked to run initData(true); on failure the error message is shown in a
 * toast.
 */
package com.minenia.sayemotion.adapter.mine;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.mine.AttentionActivity;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.FanListBean;
import com.minenia.sayemotion.utils.SpUtil;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 关注
 */
public class AttentionListAdapter extends BaseRecyclerAdapter<FanListBean.DataBean> {
    /**
     * The adapter owns this list. The constructor and refreshList copy the caller's elements into
     * it, so later changes to the caller's list do not reach the adapter. A null argument makes
     * addAll throw.
     */
    private ArrayList<FanListBean.DataBean> arrayList = new ArrayList<>();
    private Activity activity;

    private boolean isMyAttention;

    public AttentionListAdapter(Activity activity, ArrayList<FanListBean.DataBean> arrayList, boolean isMyAttention) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        this.isMyAttention = isMyAttention;
    }

    public void refreshList(ArrayList<FanListBean.DataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without checking for duplicates, so passing the same page
     * twice shows those users twice.
     */
    public void loadList(ArrayList<FanListBean.DataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        final FanListBean.DataBean dataBean = arrayList.get(position);
        final NiceImageView avatar_iv = holder.itemView.findViewById(R.id.avatar_iv);
        final TextView attention_tv = holder.getText(R.id.attention_tv);
        holder.setText(R.id.name_tv, dataBean.getNickname());
        GlideUtil.loadImg(activity, dataBean.getAvatar(), avatar_iv);

        // Three values choose the button look: 2 is the mutual label, 1 is the follow prompt and 0
        // is the followed label. Any other value leaves the view with whatever text and style it
        // already had.
        int follow_status = dataBean.getFollow_status();

        if (follow_status == 2) { //互相关注
            attention_tv.setText("互相关注");
            attention_tv.setBackground(activity.getResources().getDrawable(R.drawable.drawable_attention_both_att_bg));
            attention_tv.setTextColor(activity.getResources().getColor(R.color.color_ff4040));
        } else if (follow_status == 1) {
            attention_tv.setText("+关注");
            attention_tv.setBackground(activity.getResources().getDrawable(R.drawable.drawable_attention_selector));
            attention_tv.setTextColor(activity.getResources().getColor(R.color.white));
        } else if (follow_status == 0) {
            attention_tv.setText("已关注");
            attention_tv.setBackground(activity.getResources().getDrawable(R.drawable.drawable_attention_unselect));
            attention_tv.setTextColor(activity.getResources().getColor(R.color.gray));
        }

        // This must stay before the self check below. setOnClickListener makes the view clickable
        // again, so the later setClickable(false) would have no effect if the two were swapped.
        attention_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(dataBean, attention_tv);
            }
        });
        // An is_myself value of 0 overrides the styling above with the follow prompt in the grey,
        // unselected look, and disables the button. Any other value enables the button again,
        // which matters when a holder is bound a second time.
        if (dataBean.getIs_myself() == 0) { //自己
            attention_tv.setText("+关注");
            attention_tv.setBackground(activity.getResources().getDrawable(R.drawable.drawable_attention_unselect));
            attention_tv.setTextColor(activity.getResources().getColor(R.color.gray));
            attention_tv.setClickable(false);
        } else {
            attention_tv.setClickable(true);
        }
    }

    /**
     * 关注和取消关注
     *
     * @param dataBean
     */
    private void follow(final FanListBean.DataBean dataBean, final TextView attention_tv) {
        int follow_status = dataBean.getFollow_status();
        // The last argument is the requested action, worked out from the status read at tap time:
        // 1 sends 0, 0 or 2 sends 1, and any other value sends 0. For example, a row shown as
        // followed (0) sends 1.
        NetWorkHttp.get().postFollow(new HttpProtocol.Callback<FanListBean>() {
            @Override
            public void onSuccess(FanListBean bean) {
                // The row's bean is not changed here, so the new state appears only if the host
                // reloads its data. That happens only when the host is an AttentionActivity.
                if (activity instanceof AttentionActivity) {
                    ((AttentionActivity) activity).initData(true);
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), dataBean.getUser_id(), follow_status == 1 ? 0 : (follow_status == 0 || follow_status == 2) ? 1 : 0);
    }

    /**
     * Reads the saved token and falls back to an empty string when none is stored. The cast
     * assumes SpUtil gives back a String for this key.
     */
    protected String getToken() {
        String token = (String) SpUtil.get(activity, "token", "");
        return token;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.attention_list_adapter_item;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type. RecyclerView then
        // reuses a holder only for the same position, while getItemLayoutId ignores the type and
        // inflates the same layout for every row.
        return position;
    }
}
