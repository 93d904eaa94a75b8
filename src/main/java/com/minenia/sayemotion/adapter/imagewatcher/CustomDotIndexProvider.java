/*
 * Supplies the page indicator for an ImageWatcher: initialView builds an IndicatorView pinned
 * bottom-centre about 50dp above the bottom edge, and onPageChanged drives it. The first page
 * change after initialView builds one dot per item in the list, and every later change only moves
 * the highlight, so initialView must run before onPageChanged and the dot count stays as the first
 * call set it.
 */
package com.minenia.sayemotion.adapter.imagewatcher;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import byc.imagewatcher.ImageWatcher;

import com.minenia.sayemotion.R;

import java.util.List;

public class CustomDotIndexProvider implements ImageWatcher.IndexProvider {

    private IndicatorView indicatorView;
    /**
     * False until the dots are built; each initialView clears it again so the new view gets its
     * dots on the next page change.
     */
    private boolean initLayout;

    @Override
    public View initialView(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorView = new IndicatorView(context);
        indicatorView.setLayoutParams(params);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Converts 50dp to pixels with rounding: density 3.0 gives 150.5, which the cast turns
        // into 150.
        params.setMargins(0, 0, 0, (int) (metrics.density * 50 + 0.5));
        initLayout = false;

        return indicatorView;
    }

    @Override
    public void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList) {
        if (!initLayout) {
            initLayout = true;
            indicatorView.reset(dataList.size(), position, R.drawable.b_gray_dcdcdc_oval, R.drawable.b_yellow_ffb100_oval);
        } else {
            indicatorView.select(position, R.drawable.b_gray_dcdcdc_oval, R.drawable.b_yellow_ffb100_oval);
        }
    }
}
