/*
 * Lists the user's own posts. Each row shows an optional image, the text, the time, favourite and
 * read counts, a delete button, and a tap target that opens the post's detail screen. Rows live in
 * an adapter-owned list that refreshList replaces and loadList extends. Delete is only reported:
 * the post's word id goes to the OnClickDeleteListener set by the host, and removing the row is up
 * to the host, for example by calling refreshList with new data.
 */
package com.minenia.sayemotion.adapter.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.main.TopicListDetailActivity;
import com.minenia.sayemotion.network.bean.WordListBean;

import java.util.ArrayList;

/**
 * 我的
 */
public class MineListAdapter extends BaseRecyclerAdapter<WordListBean.DataBean> {
    /**
     * The adapter owns this list and copies the caller's elements into it. loadList does not check
     * for duplicates, and a null argument makes addAll throw.
     */
    private ArrayList<WordListBean.DataBean> arrayList = new ArrayList<>();
    private Activity activity;
    private OnClickDeleteListener onClickDeleteListener;

    public MineListAdapter(Activity activity, ArrayList<WordListBean.DataBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }

    public void refreshList(ArrayList<WordListBean.DataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadList(ArrayList<WordListBean.DataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final WordListBean.DataBean dataBean = arrayList.get(position);
        final ImageView word_img_iv = holder.getImage(R.id.word_img_iv);
        // A value longer than one character is loaded as an image. An empty or one-character value
        // hides the view with GONE so that no blank space is left. A null value would throw here.
        if (dataBean.getWord_img().length() > 1) {
            GlideUtil.loadImg(activity, dataBean.getWord_img(), word_img_iv);
            word_img_iv.setVisibility(View.VISIBLE);
        } else {
            word_img_iv.setVisibility(View.GONE);
        }
        final TextView word_content_tv = holder.itemView.findViewById(R.id.word_content_tv);
        word_content_tv.setText(dataBean.getWord_content());
        holder.setText(R.id.ctime_tv, dataBean.getCtime());
        // The counts are joined with an empty string so that they are passed as text rather than
        // as numbers.
        holder.setText(R.id.word_favorite_num_tv, dataBean.getWord_favorite_num() + "");
        holder.setText(R.id.word_read_num_tv, dataBean.getWord_read_num()+"");

        final TextView delete_tv = holder.getText(R.id.delete_tv);
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap does nothing, and the row stays in the list either
                // way.
                if (onClickDeleteListener != null) {
                    onClickDeleteListener.onClickDelete(dataBean.getWord_id());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with the post id in the word_id extra, the same key the
                // banner's ImageAdapter uses.
                Intent intent = new Intent(activity, TopicListDetailActivity.class);
                intent.putExtra("word_id", dataBean.getWord_id());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public OnClickDeleteListener getOnClickDeleteListener() {
        return onClickDeleteListener;
    }

    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        this.onClickDeleteListener = onClickDeleteListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_mine_list_adapter_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The position serves as the view type, so holders are reused only for the same position.
        // Every row still gets the same layout.
        return position;
    }

    public interface OnClickDeleteListener {
        void onClickDelete(int word_id);
    }
}
