/*
 * A vertical, centred LinearLayout holding one gray TextView with fixed placeholder text at 14 sp,
 * padded top and bottom.
 */
package com.minenia.sayemotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minenia.sayemotion.R;

/**
 * 空数据页面
 */
public class EmptyView extends LinearLayout {

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 40 dp converted to pixels, rounded by adding 0.5 before truncating; at density 2.0 this
        // gives 80.5, cast to 80.
        int padding = (int) (getResources().getDisplayMetrics().density * 40 + 0.5f);
        setPadding(0, padding, 0, padding);
        TextView empty_tv = new TextView(context);
        empty_tv.setText("暂无数据");
        empty_tv.setTextSize(14);
        empty_tv.setTextColor(getResources().getColor(R.color.gray));
        addView(empty_tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
