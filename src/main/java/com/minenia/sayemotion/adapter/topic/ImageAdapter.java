/*
 * Feeds the topic banner. Each focus item gets a full-size, stretched image that, when tapped,
 * opens the post detail screen for that item's words id. BannerAdapter calls onCreateHolder to
 * build one image view per page, and onBindView to load the image and attach the click handler.
 * The Activity is kept for starting the screen and for the Glide loads.
 */
package com.minenia.sayemotion.adapter.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import com.minenia.sayemotion.activity.main.TopicListDetailActivity;
import com.minenia.sayemotion.network.bean.GetTopicBean;
import com.minenia.sayemotion.widget.NiceImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<GetTopicBean.DataBean.TopicFocusDataBean, ImageAdapter.BannerViewHolder> {
    private Activity activity;

    public ImageAdapter(List<GetTopicBean.DataBean.TopicFocusDataBean> mData, Activity activity) {
        super(mData);
        this.activity = activity;
    }

    @Override
    public ImageAdapter.BannerViewHolder onCreateHolder(ViewGroup
                                                                parent, int viewType) {
        //注意，必须设置为match_parent，这个是viewpager2强制要求的
        NiceImageView imageView = new NiceImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // FIT_XY stretches each image to fill the whole page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ImageAdapter.BannerViewHolder(imageView);
    }

    /**
     * Holds the image view directly, since the page consists of just that view and needs no
     * lookup.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        NiceImageView imageView;

        public BannerViewHolder(NiceImageView itemView) {
            super(itemView);
            this.imageView = itemView;
        }
    }

    @Override
    public void onBindView(BannerViewHolder holder, final GetTopicBean.DataBean.TopicFocusDataBean data, int position, int size) {
        // The listener is replaced on every bind, so a reused holder opens the item it currently
        // shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TopicListDetailActivity.class);
                // The id goes in the word_id extra, the same key that MineListAdapter uses to open
                // the detail screen.
                intent.putExtra("word_id", data.getWords_id());
                activity.startActivity(intent);
            }
        });
        GlideUtil.loadImg(activity, data.getTopic_focus_img(), holder.imageView);
    }
}
