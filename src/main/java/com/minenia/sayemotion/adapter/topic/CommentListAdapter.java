/*
 * Lists the comments on a post, each with the author's avatar and name, the comment text, the
 * time, a like count with a heart icon, and a report button. The like state is kept in each
 * CommentBean's is_favorite_comment: 1 draws the plain heart and any other value draws the red
 * one. onBindViewHolder draws from that flag, and prise toggles it. prise posts the opposite state
 * through NetWorkHttp. Only on success does it flip the bean, adjust its count and redraw the view
 * in place, so later rebinds of the same bean show the same state. The report button opens a
 * CommentReportDialog for that comment.
 */
package com.minenia.sayemotion.adapter.topic;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.dialog.CommentReportDialog;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.WordDetailBean;
import com.minenia.sayemotion.utils.SpUtil;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;

/**
 * 话题的评论列表（回复界面）
 */
public class CommentListAdapter extends BaseRecyclerAdapter<WordDetailBean.DataBean.CommentBean> implements View.OnClickListener {
    /**
     * The adapter owns this list and copies the caller's elements into it. loadList does not check
     * for duplicates, and a null argument makes addAll throw.
     */
    private ArrayList<WordDetailBean.DataBean.CommentBean> arrayList = new ArrayList<>();
    private Activity activity;
    private OnClickPriseListener onClickPriseListener;

    public CommentListAdapter(Activity activity, ArrayList<WordDetailBean.DataBean.CommentBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
    }


    public void refreshList(ArrayList<WordDetailBean.DataBean.CommentBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadList(ArrayList<WordDetailBean.DataBean.CommentBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final CommonHolder holder, int position) {
        final WordDetailBean.DataBean.CommentBean dataBean = arrayList.get(position);
        final TextView prise_num_tv = holder.getText(R.id.prise_tv);
        final NiceImageView avatar_iv = holder.itemView.findViewById(R.id.avatar_iv);
        holder.setText(R.id.name_tv, dataBean.getComment_user_nickname());
        holder.setText(R.id.comment_info_tv, dataBean.getWord_comment_content());
        holder.setText(R.id.time_tv, dataBean.getCtime());
        prise_num_tv.setText(dataBean.getComment_favorite_num() + "");

        Drawable drawable = null;
        if (dataBean.getIs_favorite_comment() == 1) {
            drawable = activity.getResources().getDrawable(R.mipmap.ic_mine_like);
        } else {
            drawable = activity.getResources().getDrawable(R.mipmap.ic_mine_like_red);
        }
        if (drawable != null) {
            // setCompoundDrawables draws the drawable using its own bounds, so the bounds must be
            // set first. Without them the icon has zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            prise_num_tv.setCompoundDrawables(drawable, null, null, null);
        }
        GlideUtil.loadImg(activity, dataBean.getComment_user_avatar(), avatar_iv);

        //举报弹窗
        holder.itemView.findViewById(R.id.report_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, carrying the post id and the comment id.
                new CommentReportDialog(activity, dataBean.getWord_id(), dataBean.getComment_id()).show();
            }
        });

        prise_num_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is passed so that the success callback can redraw this row's count
                // and icon without rebinding the list.
                prise(dataBean, dataBean.getWord_id(), dataBean.getComment_id(), holder);
            }
        });

    }


    /**
     * 点赞和取消点赞
     */
    private void prise(final WordDetailBean.DataBean.CommentBean commentBean, int word_id, int word_comment_id, final CommonHolder commonHolder) {
        // The flag sent is computed when the request is made, from the state before the toggle: 1
        // sends 0 and any other value sends 1.
        NetWorkHttp.get().postFavoriteComment(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                TextView prise_num_tv = commonHolder.getText(R.id.prise_tv);
                Drawable drawable = null;
                // Worked example: a flag of 0 with a count of 5 becomes flag 1, count 4 and the
                // plain heart. A second tap sends 0, and on success brings back flag 0, count 5
                // and the red heart.
                if (commentBean.getIs_favorite_comment() == 0) {
                    drawable = activity.getResources().getDrawable(R.mipmap.ic_mine_like);
                    commentBean.setIs_favorite_comment(1);
                    commentBean.setComment_favorite_num(commentBean.getComment_favorite_num() - 1);
                } else {
                    drawable = activity.getResources().getDrawable(R.mipmap.ic_mine_like_red);
                    commentBean.setIs_favorite_comment(0);
                    commentBean.setComment_favorite_num(commentBean.getComment_favorite_num() + 1);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    prise_num_tv.setCompoundDrawables(drawable, null, null, null);
                    // Setting the count text inside the bounds check keeps the number and the icon
                    // updated together.
                    prise_num_tv.setText(commentBean.getComment_favorite_num() + "");
                }
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the bean, the count and the icon are all left unchanged.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), commentBean.getIs_favorite_comment() == 1 ? 0 : 1, word_id, word_comment_id);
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
    public void onClick(View v) {
    }

    public OnClickPriseListener getOnClickPriseListener() {
        return onClickPriseListener;
    }

    public void setOnClickPriseListener(OnClickPriseListener onClickPriseListener) {
        this.onClickPriseListener = onClickPriseListener;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.comment_list_adapter_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The position serves as the view type, so holders are reused only for the same position.
        return position;
    }

    public interface OnClickPriseListener {
        void onClickPrise();
    }
}
