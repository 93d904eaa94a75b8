/*
 * A TextView subclass with only the two standard constructors, adding no behaviour of its own, so
 * it acts exactly like a TextView.
 */
package com.minenia.sayemotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 关注按钮
 */
public class CheckTextView extends TextView {

    public CheckTextView(Context context) {
        super(context);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
