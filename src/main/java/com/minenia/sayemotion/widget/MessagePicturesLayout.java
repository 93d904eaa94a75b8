/*
 * Lays out up to nine thumbnails in a three-column grid with its own measure and layout passes.
 * set grows a pool of image views that never shrinks, loads and shows the first thumbnails, hides
 * the rest and records the shown ones by grid index; onMeasure and onLayout size and place only
 * those. A tap hands the tapped view, the shown views and the origin list to the callback.
 */
package com.minenia.sayemotion.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dlc.commonlibrary.utils.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片，一行3张
 */
public class MessagePicturesLayout extends FrameLayout implements View.OnClickListener {

    private static final int MAX_COUNT = 9;
    private static final int COLUMN = 3;
    private final int space;
    /**
     * Pool of created image views; it only grows, so views are reused across set calls.
     */
    private final List<NiceImageView> pictureList = new ArrayList<>();
    /**
     * Grid index to shown view; keys run 0 to count-1 because set fills them in order, so keyAt(i)
     * equals i.
     */
    private final SparseArray<ImageView> visiblePictureList = new SparseArray<>();
    private List<Uri> originList = new ArrayList<>();
    private Callback callback;

    public MessagePicturesLayout(Context context) {
        this(context, null);
    }

    public MessagePicturesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = (int) (getResources().getDisplayMetrics().density * 4 + 0.5f);
    }

    public void set(List<Uri> thumbs, List<Uri> origins) {
        // Stored as given and not capped at nine, so the callback may receive more origins than
        // there are shown views.
        originList = origins;
        int count = Math.min(thumbs.size(), MAX_COUNT);
        while (pictureList.size() < count) {
            NiceImageView picture_iv = new NiceImageView(getContext());
            picture_iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picture_iv.setBackgroundColor(0xFFEEEEEE);
            picture_iv.setOnClickListener(this);
            addView(picture_iv);
            pictureList.add(picture_iv);
        }
        visiblePictureList.clear();
        for (int i = 0; i < pictureList.size(); i++) {
            NiceImageView picture_iv = pictureList.get(i);
            if (i < count) {
                picture_iv.setVisibility(View.VISIBLE);
                visiblePictureList.put(i, picture_iv);
                GlideUtil.loadImg(getContext(), thumbs.get(i).toString(), picture_iv);
            } else {
                picture_iv.setVisibility(View.GONE);
            }
        }
        requestLayout();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private int getCellSize(int width) {
        // Cell side in pixels: width minus padding and two gaps, split three ways and floored at
        // 0. Example: width 1080, no padding, space 12 gives (1080 - 24) / 3 = 352.
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - space * (COLUMN - 1)) / COLUMN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = getCellSize(width);
        int count = visiblePictureList.size();
        // Rows round up: 4 pictures give (4 + 2) / 3 = 2 rows, so with the cells above the height
        // is 2 * 352 + 12 = 716 plus padding.
        int row = (count + COLUMN - 1) / COLUMN;
        int childSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            visiblePictureList.valueAt(i).measure(childSpec, childSpec);
        }
        int height = getPaddingTop() + getPaddingBottom() + (row == 0 ? 0 : row * size + (row - 1) * space);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int size = getCellSize(right - left);
        for (int i = 0; i < visiblePictureList.size(); i++) {
            int index = visiblePictureList.keyAt(i);
            // Column is index mod 3 and row is index div 3: index 4 sits at column 1, row 1, so
            // with no padding l = t = 352 + 12 = 364.
            int l = getPaddingLeft() + (index % COLUMN) * (size + space);
            int t = getPaddingTop() + (index / COLUMN) * (size + space);
            visiblePictureList.valueAt(i).layout(l, t, l + size, t + size);
        }
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // Passes the live SparseArray, which the next set call clears and refills.
            callback.onThumbPictureClick((ImageView) v, visiblePictureList, originList);
        }
    }

    public interface Callback {
        void onThumbPictureClick(ImageView i, SparseArray<ImageView> imageGroupList, List<Uri> urlList);
    }
}
