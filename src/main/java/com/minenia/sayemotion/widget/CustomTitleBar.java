/*
 * Inflates its own layout, reads titleText and rightText from XML attributes, shows the title,
 * hides the right text when empty, and makes the back icon finish the hosting Activity. Callers
 * can later change the title and attach a click handler to the right text.
 */
package com.minenia.sayemotion.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minenia.sayemotion.R;

/**
 * 标题栏：返回、标题、右侧文字
 */
public class CustomTitleBar extends RelativeLayout {

    private TextView title_tv;
    private TextView right_tv;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this bar, so the findViewById calls
        // right after find them.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_title_bar, this, true);
        title_tv = findViewById(R.id.title_bar_title_tv);
        right_tv = findViewById(R.id.title_bar_right_tv);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        String titleText = ta.getString(R.styleable.CustomTitleBar_titleText);
        String rightText = ta.getString(R.styleable.CustomTitleBar_rightText);
        // Recycled once both strings are read; with null attrs both strings are null, so the right
        // text is hidden.
        ta.recycle();

        setTvTitle(titleText);
        if (rightText == null || rightText.length() == 0) {
            right_tv.setVisibility(View.GONE);
        } else {
            right_tv.setText(rightText);
        }

        //返回，关闭当前页面
        findViewById(R.id.title_bar_back_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // The view's context may wrap the Activity, so base contexts are unwrapped in
                // turn; if no Activity is found, the click does nothing.
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    public void setTvTitle(String title) {
        title_tv.setText(title);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        // Has no effect when rightText was empty, since the view stays GONE and receives no
        // clicks.
        right_tv.setOnClickListener(listener);
    }
}
