// Stand-in for banner 1.x (com.youth.banner.Banner):
// a small stand-in written from the app's calls, not the library's code.
//
// A FrameLayout holding a ViewPager with one ImageView per image (filled by the app's
// ImageLoader) and a row of dots. Pages turn by swiping and every delay milliseconds; a click on
// a page calls the OnBannerListener with that page's index in the images list.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a swipeable row of images with dots: start() builds one ImageView page per image through
 * the ImageLoader, and each page selection recolours the dots and reposts turnPage on the
 * main-thread handler, so automatic turns keep following the current page.
 */
public class Banner extends FrameLayout {
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float density;

    /** The style and the dots' gravity the app passes: round dots, centered. */
    private static final int CIRCLE_INDICATOR = 1;
    private static final int CENTER = 6;

    private int bannerStyle = CIRCLE_INDICATOR;
    private int indicatorGravity = CENTER;
    private int delayTime = 2000;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private List<Object> images = new ArrayList<>();
    private boolean started;
    private boolean autoPlay = true;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // The modulo sends the last page straight back to page 0 with a visible scroll
                // across all pages, unlike the library, which loops endlessly by wrapping through
                // extra pages at both ends.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(position);
                scheduleNextPage();
            }
        });
    }

    /** CIRCLE_INDICATOR (1) shows the dots; any other style hides them. */
    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        return this;
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setImages(List<?> imageList) {
        images = imageList == null ? new ArrayList<>() : new ArrayList<Object>(imageList);
        return this;
    }

    /** Whether the pages turn by themselves. */
    public Banner isAutoPlay(boolean auto) {
        autoPlay = auto;
        return this;
    }

    /** Milliseconds between automatic page turns. */
    public Banner setDelayTime(int ms) {
        delayTime = ms;
        return this;
    }

    /** CENTER (6) centers the dots; any other value puts them at the start. */
    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener l) {
        listener = l;
        return this;
    }

    /** Builds the pages from the images set so far and starts turning them. */
    public Banner start() {
        // Every page is kept, so each image gets its ImageView (and its load) right away.
        pager.setOffscreenPageLimit(Math.max(1, images.size()));
        pager.setAdapter(new ImagePages(new ArrayList<>(images)));
        buildDots();
        started = true;
        scheduleNextPage();
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started) {
            scheduleNextPage();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void scheduleNextPage() {
        handler.removeCallbacks(turnPage);
        if (started && autoPlay && images.size() > 1 && delayTime > 0) {
            handler.postDelayed(turnPage, delayTime);
        }
    }

    private void buildDots() {
        indicator.removeAllViews();
        // Only CENTER (6) is honoured here; the library's RIGHT (7) also lands at the start in
        // this stub instead of at the end.
        int gravity = indicatorGravity == CENTER ? Gravity.CENTER_HORIZONTAL : Gravity.START;
        indicator.setGravity(gravity);
        indicator.setPadding(dp(8), 0, dp(8), 0);
        // Any style other than 1 hides the indicator in this stub, whereas the library shows
        // number or title indicators for styles 2 to 5.
        if (bannerStyle != CIRCLE_INDICATOR || images.size() < 2) {
            indicator.setVisibility(GONE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = dp(3);
            params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        updateDots(pager.getCurrentItem());
    }

    private void updateDots(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? 0xFFFFFFFF : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }

    private class ImagePages extends PagerAdapter {
        private final List<Object> pages;

        ImagePages(List<Object> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), pages.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
