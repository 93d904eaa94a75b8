/*
 * Sizes a ViewPager to the height of its current page. Page views are cached by position through
 * setObjectForPosition. resetHeight records the current position and writes a new layout height.
 * onMeasure then measures the cached view for that position with no height limit and forces the
 * result as an exact height, reusing the last height (starting at 0) when nothing is cached for
 * that position.
 */
package com.minenia.sayemotion.fragment.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutofitHeightViewPager extends ViewPager {

    //当前的view
    private int current;
    /**
     * Last measured page height, kept between passes so measuring still has a value when the
     * current page is not cached.
     */
    private int height = 0;
    //缓存页面
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<>();
    private boolean scrollble = true;

    public AutofitHeightViewPager(Context context) {
        super(context);
    }

    public AutofitHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // 测量当前页面的高度

        if (mChildrenViews.size() != 0 && mChildrenViews.containsKey(current)) { //等于0肯定是没有适配器
            View mChildView = mChildrenViews.get(current); //获得对应的view

            // UNSPECIFIED lets the page report its full content height instead of being clipped to
            // the pager's bounds.
            mChildView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); // 记下当前页面所需的高度
            height = mChildView.getMeasuredHeight();


        }
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY); //高度设为当前页面的高度

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 重置ViewPager的高度，翻页时调用
     *
     * @param position 当前页
     * @param height   新高度
     */
    public void resetHeight(int position, int height) {
        current = position;


        // Layout params change only when the cache holds at least position entries; for example,
        // position 2 passes with two cached views but not with one.
        if (mChildrenViews.size() >= current) {

            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {

                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                params.height = height;
            } else {
                params.height = height;
            }


            setLayoutParams(params); //换成该页面自己要显示的高度
        }
    }

    /**
     * 缓存某一位置对应的页面view
     *
     * @param object   页面view
     * @param position 位置
     */
    public void setObjectForPosition(View object, int position) {
        mChildrenViews.put(position, object);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off the touch is consumed here, so the base pager never starts a swipe.
        if (!scrollble) {
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
