/*
 * Supplies the loading animation for an ImageWatcher. initialView makes a centred ImageView
 * holding an animated drawable, start shows it and runs the animation, and stop halts the
 * animation and hides the view.
 */
package com.minenia.sayemotion.adapter.imagewatcher;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import byc.imagewatcher.ImageWatcher;

import com.minenia.sayemotion.R;

public class CustomLoadingUIProvider implements ImageWatcher.LoadingUIProvider {

    /**
     * One params object is shared by every view this provider creates, and initialView sets its
     * gravity each time.
     */
    private final FrameLayout.LayoutParams lpCenterInParent = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    @Override
    public View initialView(Context context) {
        ImageView imageView = new ImageView(context);
        lpCenterInParent.gravity = Gravity.CENTER;
        imageView.setLayoutParams(lpCenterInParent);
        imageView.setImageResource(R.drawable.dice_action);

        return imageView;
    }

    @Override
    public void start(View initialView) {
        // The cast below needs the ImageView returned by initialView, with a drawable that is an
        // AnimationDrawable, or it throws ClassCastException.
        initialView.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ((ImageView) initialView).getDrawable()).start();
    }

    @Override
    public void stop(View initialView) {
        ((AnimationDrawable) ((ImageView) initialView).getDrawable()).stop();

        initialView.setVisibility(View.GONE);
    }
}
