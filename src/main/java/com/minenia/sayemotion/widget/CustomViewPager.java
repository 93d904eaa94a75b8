/*
 * Measures twice: once normally so pages get added, then again with an exact height equal to the
 * tallest non-GONE page's own height.
 */
package com.minenia.sayemotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度随内容变化的ViewPager（放在NestedScrollView中使用）
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //先让ViewPager添加页面（populate时添加的页面不会再触发requestLayout）
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //取最高的页面高度
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // UNSPECIFIED height lets each page report its full natural height; for example, pages
            // of 300 and 500 px give height 500. Only pages already added as children count.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child.getMeasuredHeight() > height) {
                height = child.getMeasuredHeight();
            }
        }
        // With no children the height stays 0, so the pager measures as zero tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
