/*
 * Binds a list of text posts for the search and topic screens. Each row shows the author's avatar,
 * the time, the content, an optional topic tag, image thumbnails and a like counter. The adapter
 * keeps its own list: refreshList replaces it and loadList appends a further page. Thumbnails open
 * a full-screen image viewer whose Back handling the host can query through canPressed. Tapping
 * the like counter sends a toggle to the server and, on success, flips the local flag and count
 * and rebinds only that row.
 */
package com.minenia.sayemotion.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import byc.imagewatcher.ImageWatcherHelper;

import cn.dlc.commonlibrary.http.exception.ErrorMsgException;
import cn.dlc.commonlibrary.http.protocol.HttpProtocol;
import cn.dlc.commonlibrary.ui.adapter.BaseRecyclerAdapter;
import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.R;
import com.minenia.sayemotion.activity.main.TopicListDetailActivity;
import com.minenia.sayemotion.activity.mine.OtherPersonActivity;
import com.minenia.sayemotion.adapter.imagewatcher.CustomDotIndexProvider;
import com.minenia.sayemotion.adapter.imagewatcher.CustomLoadingUIProvider;
import com.minenia.sayemotion.adapter.imagewatcher.GlideSimpleLoader;
import com.minenia.sayemotion.base.BaseBean;
import com.minenia.sayemotion.network.NetWorkHttp;
import com.minenia.sayemotion.network.bean.TopicDetailBean;
import com.minenia.sayemotion.utils.SpUtil;
import com.minenia.sayemotion.widget.MessagePicturesLayout;
import com.minenia.sayemotion.widget.NiceImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字列表（搜索、话题页）
 */
public class CommonListAdapter extends BaseRecyclerAdapter<TopicDetailBean.DataBean.WordDataBean> {
    /**
     * The constructor and refreshList copy the caller's items into this list, so later additions
     * or removals in the caller's list do not change the rows.
     */
    private ArrayList<TopicDetailBean.DataBean.WordDataBean> arrayList = new ArrayList<>();
    private Activity activity;
    /**
     * Read on every bind; setTopic changes it and redraws all rows.
     */
    private boolean hideTopic = false;
    private ImageWatcherHelper iwHelper;

    public CommonListAdapter(Activity activity, ArrayList<TopicDetailBean.DataBean.WordDataBean> arrayList) {
        this.activity = activity;
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        //查看大图
        iwHelper = ImageWatcherHelper.with(activity, new GlideSimpleLoader())
                .setTranslucentStatus(0)
                .setErrorImageRes(R.mipmap.error_picture)
                .setIndexProvider(new CustomDotIndexProvider())
                .setLoadingUIProvider(new CustomLoadingUIProvider());
    }

    public void refreshList(ArrayList<TopicDetailBean.DataBean.WordDataBean> arrayList) {
        this.arrayList.clear();
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void loadList(ArrayList<TopicDetailBean.DataBean.WordDataBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    //话题页不显示话题名
    public void setTopic(boolean hide) {
        this.hideTopic = hide;
        notifyDataSetChanged();
    }

    /**
     * Returns the image viewer's handleBackPressed result, letting the host check whether the
     * viewer handled Back before doing its own handling.
     */
    public boolean canPressed() {
        return iwHelper.handleBackPressed();
    }

    public void onBackPressed() {
        iwHelper.backPressed();
    }

    protected String getToken() {
        // Reads the same "token" preference that LoginActivity saves, defaulting to an empty
        // string when none is stored.
        String token = (String) SpUtil.get(activity, "token", "");
        return token;
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, final int position) {
        final TopicDetailBean.DataBean.WordDataBean dataBean = arrayList.get(position);
        final NiceImageView avatar_iv = (NiceImageView) holder.getImage(R.id.avatar_iv);
        final TextView like_tv = holder.getText(R.id.like_tv);
        final TextView topic_tv = holder.getText(R.id.topic_tv);
        final MessagePicturesLayout l_pictures = holder.itemView.findViewById(R.id.l_pictures);

        GlideUtil.loadImg(activity, dataBean.getAvatar(), avatar_iv);
        holder.setText(R.id.name_tv, dataBean.getNickname());
        holder.setText(R.id.time_tv, dataBean.getCtime());
        holder.setText(R.id.content_tv, dataBean.getWord_content());
        holder.setText(R.id.comment_num_tv, dataBean.getWord_comments_num() + "");

        String topic_name = dataBean.getTopic_name();
        // The tag is hidden when the flag is set or the topic name is null or empty. Otherwise it
        // is explicitly made visible, because a recycled row may have been hidden earlier.
        if (hideTopic || topic_name == null || topic_name.length() == 0) {
            topic_tv.setVisibility(View.GONE);
        } else {
            topic_tv.setVisibility(View.VISIBLE);
            topic_tv.setText("#" + topic_name);
        }

        //图片
        List<Uri> list = new ArrayList<>();
        // Each image URL becomes a Uri, and the same list is passed as both thumbnails and
        // full-size images.
        if (dataBean.getWords_img_data() != null) {
            for (int i = 0; i < dataBean.getWords_img_data().size(); i++) {
                list.add(Uri.parse(dataBean.getWords_img_data().get(i).getWord_img_url()));
            }
        }
        if (list.size() > 0) {
            l_pictures.setVisibility(View.VISIBLE);
            l_pictures.set(list, list);
            // The callback is set again on every bind, so the viewer always opens with the current
            // row's group of images.
            l_pictures.setCallback(new MessagePicturesLayout.Callback() {
                @Override
                public void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
                    iwHelper.show(i, imageGroupList, urlList);
                }
            });
        } else {
            l_pictures.setVisibility(View.GONE);
        }

        //喜欢
        like_tv.setText(dataBean.getWord_favorite_num() + "");
        Drawable drawable;
        // An is_favorite value of 1 shows ic_mine_like; any other value shows ic_mine_like_red.
        if (dataBean.getIs_favorite() == 1) {
            drawable = activity.getResources().getDrawable(R.mipmap.ic_mine_like);
        } else {
            drawable = activity.getResources().getDrawable(R.mipmap.ic_mine_like_red);
        }
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to the
        // intrinsic minimum size here, or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        like_tv.setCompoundDrawables(drawable, null, null, null);
        like_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time, and like later passes it to notifyItemChanged
                // to rebind just this row.
                like(dataBean, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TopicListDetailActivity.class);
                intent.putExtra("word_id", dataBean.getWord_id());
                activity.startActivity(intent);
            }
        });
        avatar_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OtherPersonActivity.class);
                intent.putExtra("ta_user_id", dataBean.getUser_id());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 喜欢和取消喜欢
     */
    private void like(final TopicDetailBean.DataBean.WordDataBean dataBean, final int position) {
        // When is_favorite is 1, the request sends 0, and a success sets the flag to 0 and adds
        // one to the count; otherwise it sends 1, sets the flag to 1 and subtracts one. For
        // example, a post with flag 1 and 5 likes becomes flag 0 with 6 likes.
        NetWorkHttp.get().postFavoriteWord(new HttpProtocol.Callback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (dataBean.getIs_favorite() == 1) {
                    dataBean.setIs_favorite(0);
                    dataBean.setWord_favorite_num(dataBean.getWord_favorite_num() + 1);
                } else {
                    dataBean.setIs_favorite(1);
                    dataBean.setWord_favorite_num(dataBean.getWord_favorite_num() - 1);
                }
                notifyItemChanged(position);
            }

            @Override
            public void onFailed(int code, ErrorMsgException e) {
                // On failure the bean is left unchanged, so the row keeps its previous icon and
                // count.
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }, getToken(), dataBean.getIs_favorite() == 1 ? 0 : 1, dataBean.getWord_id());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.common_list_adapter_item;
    }
}
