/*
 * Stand-in for byc.imagewatcher's ImageWatcher, which is not served: a full-screen black picture
 * viewer (ViewPager of ImageViews, loaded through a Loader) laid over the activity. No zoom or
 * transition animations: show() displays it, a tap on a picture or the back key closes it.
 */
package byc.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImageWatcher extends FrameLayout {

    public static final int STATE_ENTER_DISPLAYING = 1;
    public static final int STATE_EXIT_HIDING = 2;

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher watcher, ImageView clicked, int position, Uri uri, float scale, int state);

        void onStateChanged(ImageWatcher watcher, int position, Uri uri, int state);
    }

    public interface IndexProvider {
        View initialView(Context context);

        void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList);
    }

    public interface LoadingUIProvider {
        View initialView(Context context);

        void start(View loadView);

        void stop(View loadView);
    }

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    Loader loader;
    int errorImageRes;
    OnPictureLongPressListener longPressListener;
    OnStateChangedListener stateChangedListener;
    IndexProvider indexProvider;
    LoadingUIProvider loadingUIProvider;

    private final ViewPager pager;
    private View indexView;
    private ImageView clicked;
    private SparseArray<ImageView> imageGroupList;
    private final List<Uri> urlList = new ArrayList<>();
    private boolean showing;

    public ImageWatcher(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true); // 挡住下面的界面
        setVisibility(GONE);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (showing && indexProvider != null) {
                    indexProvider.onPageChanged(ImageWatcher.this, position, urlList);
                }
            }
        });
    }

    public void show(ImageView clicked, SparseArray<ImageView> imageGroupList, List<Uri> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            return;
        }
        this.clicked = clicked;
        this.imageGroupList = imageGroupList;
        this.urlList.clear();
        this.urlList.addAll(urlList);
        int position = 0;
        if (imageGroupList != null) {
            for (int i = 0; i < imageGroupList.size(); i++) {
                if (imageGroupList.valueAt(i) == clicked) {
                    position = imageGroupList.keyAt(i);
                    break;
                }
            }
        }
        position = Math.max(0, Math.min(position, this.urlList.size() - 1));

        if (indexView != null) {
            removeView(indexView);
            indexView = null;
        }
        if (indexProvider != null) {
            indexView = indexProvider.initialView(getContext());
            if (indexView != null) {
                addView(indexView);
            }
        }
        pager.setAdapter(new PicturesAdapter());
        pager.setCurrentItem(position, false);
        showing = true;
        setVisibility(VISIBLE);
        if (indexProvider != null) {
            indexProvider.onPageChanged(this, position, this.urlList);
        }
        notifyState(STATE_ENTER_DISPLAYING);
    }

    /** 正在显示时返回 true */
    public boolean isShowing() {
        return showing;
    }

    /** 关闭查看器 */
    public void close() {
        if (!showing) {
            return;
        }
        showing = false;
        setVisibility(GONE);
        notifyState(STATE_EXIT_HIDING);
        pager.setAdapter(null);
    }

    private void notifyState(int state) {
        if (stateChangedListener == null) {
            return;
        }
        int position = pager.getCurrentItem();
        Uri uri = position < urlList.size() ? urlList.get(position) : null;
        ImageView view = imageGroupList != null && imageGroupList.get(position) != null ? imageGroupList.get(position) : clicked;
        // The update callback fires once per state change with a fixed scale of 1. In the
        // byc.imagewatcher library, it fires repeatedly with changing values while the open or
        // close animation runs.
        stateChangedListener.onStateChangeUpdate(this, view, position, uri, 1f, state);
        stateChangedListener.onStateChanged(this, position, uri, state);
    }

    private class PicturesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            final View loadingView = loadingUIProvider == null ? null : loadingUIProvider.initialView(context);
            if (loadingView != null) {
                page.addView(loadingView);
            }
            final Uri uri = urlList.get(position);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) {
                        longPressListener.onPictureLongPress(imageView, uri, position);
                    }
                    return true;
                }
            });
            container.addView(page);

            if (loadingView != null) {
                loadingUIProvider.start(loadingView);
            }
            if (loader != null) {
                loader.load(context, uri, new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        stopLoading(loadingView);
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        if (placeholder != null) {
                            imageView.setImageDrawable(placeholder);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        stopLoading(loadingView);
                        if (errorImageRes != 0) {
                            imageView.setImageResource(errorImageRes);
                        } else {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    }
                });
            }
            return page;
        }

        private void stopLoading(View loadingView) {
            if (loadingView != null && loadingView.getVisibility() == VISIBLE) {
                loadingUIProvider.stop(loadingView);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
