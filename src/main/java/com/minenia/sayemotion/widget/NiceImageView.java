/*
 * An ImageView subclass with only the two standard constructors and no added behaviour;
 * MessagePicturesLayout builds its grid cells from it.
 */
package com.minenia.sayemotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像、图片控件
 */
public class NiceImageView extends ImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
