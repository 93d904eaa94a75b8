/*
 * Draws a row of small round dots that marks the current item. reset rebuilds the dots for a given
 * count, and select recolours them to move the highlight. Dot sizes come from screen density, so
 * dots keep the same physical size on different screens.
 */
package com.minenia.sayemotion.adapter.imagewatcher;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆形指示器
 */
public class IndicatorView extends LinearLayout {
    /**
     * Dot diameter, gap and left padding in pixels, all 6dp: density 2.0 gives 12.5, which the
     * cast turns into 12.
     */
    private final int size;
    private final List<ImageView> dotList = new ArrayList<>();

    //带属性，供xml使用
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        //默认6dp
        size = (int) (metrics.density * 6 + 0.5);
        //左边留出空隙
        setPadding(size, 0, 0, 0);
    }

    public IndicatorView(Context context) {
        this(context, null);
    }

    public void reset(int count, int currentItem, int resId1, int resId2) {
        count = count < 0 ? 0 : count;
        // A currentItem equal to count matches no dot, so no dot is highlighted.
        currentItem = currentItem > count ? count : currentItem;

        dotList.clear();
        removeAllViewsInLayout();
        // One item or none gets no dots, which leaves dotList empty so that select returns at
        // once.
        if (count > 1) {
            // Every dot shares this one params object, and the right margin leaves a gap one dot
            // wide after each dot.
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(0, 0, size, 0);

            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(params);
                imageView.setImageResource(i == currentItem ? resId2 : resId1);
                dotList.add(imageView);
                addView(imageView);
            }
        }
    }

    public void select(int pos, int resId1, int resId2) {
        if (dotList.size() == 0) {
            return;
        }
        // Wraps the position into range: pos 7 with 5 dots selects dot 2.
        pos = pos % dotList.size();
        for (int i = 0; i < dotList.size(); ++i) {
            dotList.get(i).setImageResource(i == pos ? resId2 : resId1);
        }
    }
}
