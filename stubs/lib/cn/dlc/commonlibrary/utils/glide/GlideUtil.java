/*
 * Stand-in for cn.dlc.commonlibrary's GlideUtil, which is not served: loads an image URL into an
 * ImageView with Glide.
 */
package cn.dlc.commonlibrary.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtil {

    public static void loadImg(Context context, String url, ImageView view) {
        // 页面已关闭（网络回调晚到）时 Glide 会抛异常，直接跳过
        if (context == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).into(view);
    }
}
