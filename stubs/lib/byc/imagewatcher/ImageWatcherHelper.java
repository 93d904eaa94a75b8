/*
 * Stand-in for byc.imagewatcher's ImageWatcherHelper, which is not served: holds the viewer's
 * settings and lays one ImageWatcher (match_parent) over the activity's content FrameLayout on
 * the first show().
 */
package byc.imagewatcher;

import android.app.Activity;
import android.net.Uri;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImageWatcherHelper {

    private final Activity activity;
    private final ImageWatcher.Loader loader;
    private int errorImageRes;
    private ImageWatcher.OnPictureLongPressListener longPressListener;
    private ImageWatcher.OnStateChangedListener stateChangedListener;
    private ImageWatcher.IndexProvider indexProvider;
    private ImageWatcher.LoadingUIProvider loadingUIProvider;
    private ImageWatcher watcher;

    private ImageWatcherHelper(Activity activity, ImageWatcher.Loader loader) {
        this.activity = activity;
        this.loader = loader;
    }

    public static ImageWatcherHelper with(Activity activity, ImageWatcher.Loader loader) {
        return new ImageWatcherHelper(activity, loader);
    }

    /** 状态栏偏移：原库用于打开动画的起点，这里没有动画，不需要 */
    public ImageWatcherHelper setTranslucentStatus(int statusBarOffset) {
        return this;
    }

    public ImageWatcherHelper setErrorImageRes(int errorImageRes) {
        this.errorImageRes = errorImageRes;
        return this;
    }

    public ImageWatcherHelper setOnPictureLongPressListener(ImageWatcher.OnPictureLongPressListener listener) {
        this.longPressListener = listener;
        return this;
    }

    public ImageWatcherHelper setOnStateChangedListener(ImageWatcher.OnStateChangedListener listener) {
        this.stateChangedListener = listener;
        return this;
    }

    public ImageWatcherHelper setIndexProvider(ImageWatcher.IndexProvider indexProvider) {
        this.indexProvider = indexProvider;
        return this;
    }

    public ImageWatcherHelper setLoadingUIProvider(ImageWatcher.LoadingUIProvider loadingUIProvider) {
        this.loadingUIProvider = loadingUIProvider;
        return this;
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (watcher == null) {
            watcher = new ImageWatcher(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(watcher, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        watcher.loader = loader;
        watcher.errorImageRes = errorImageRes;
        watcher.longPressListener = longPressListener;
        watcher.stateChangedListener = stateChangedListener;
        watcher.indexProvider = indexProvider;
        watcher.loadingUIProvider = loadingUIProvider;
        watcher.show(clicked, imageGroupList, urlList);
    }

    /** 查看器显示中返回 true（此时返回键应交给 backPressed()） */
    public boolean handleBackPressed() {
        return watcher != null && watcher.isShowing();
    }

    /** 关闭查看器 */
    public void backPressed() {
        if (watcher != null) {
            watcher.close();
        }
    }
}
