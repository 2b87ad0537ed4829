package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.meldelia.levelup.ui.R;

import d.k.a.a.f.g.i_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows an auto-scrolling carousel of the app constants images, or of the drawables given in the
 * XML attributes if no app constants images exist.
 */
public final class CarouselView extends RelativeLayout {
    /**
     * Keys are this prefix plus a 1-based index, e.g. "home_screen_carousel_image_1" for the first
     * image.
     */
    private static final String HOME_SCREEN_CAROUSEL_IMAGE = "home_screen_carousel_image_";

    /**
     * Static, so one handler and one scroll runnable are shared by every CarouselView; each
     * constructor replaces sAutoScroll with a runnable for its own pager.
     */
    public static final Handler sHandler = new Handler();
    public static AutoScrollRunnable sAutoScroll;

    /**
     * Only one of these two lists feeds the adapter. Any URL wins over all bitmaps.
     */
    public final List<Bitmap> mBitmaps = new ArrayList<>();
    public final List<String> mImageUrls = new ArrayList<>();
    public final AttributeSet mAttrs;
    public final int mAutoScrollTime;
    public final ViewPagerIndicator mViewPagerIndicator;
    public final ViewPager mViewPager;

    /**
     * Constructor for programmatic instantiation.
     * @param context The current context.
     */
    public CarouselView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor for inflation from XML with PageIndicator.
     * @param context The current context.
     * @param attrs The attributes for this carousel view.
     */
    public CarouselView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before the child lookups below can find the indicator and
        // pager.
        inflate(getContext(), R.layout.levelup_view_carouselview, this);
        mAttrs = attrs;

        mViewPagerIndicator = (ViewPagerIndicator) i_2.a(this, R.id.levelup_view_carousel_indicator);
        mViewPager = (ViewPager) i_2.a(this, R.id.levelup_view_carousel_viewpager);
        mViewPager.addOnPageChangeListener(mViewPagerIndicator);

        // This determines how long to wait in between scroll actions in the carousel.
        mAutoScrollTime = getResources().getInteger(R.integer.levelup_homescreen_carousel_auto_scroll_time);
        // The runnable holds the pager weakly, so this static field does not keep the view alive.
        sAutoScroll = new AutoScrollRunnable(mViewPager, sHandler, mAutoScrollTime);
    }

    /**
     * @return The adapter of the carousel's pager.
     */
    public PagerAdapter getAdapter() {
        return mViewPager.getAdapter();
    }

    /**
     * Loads the carousel images from the app constants, falling back to the drawables from the
     * XML attributes.
     * @param appConstants The app constants that may hold the carousel image URLs.
     */
    public void loadImages(@Nullable final Map<String, String> appConstants) {

        // Look for app constants images
        if (appConstants != null) {
            // Keys 1 through imageCount are checked and missing ones are skipped. With a count of
            // 3 and only keys _1 and _3 present, two URLs are loaded, in key order.
            final int imageCount = getResources()
                    .getInteger(R.integer.levelup_homescreen_carousel_app_constants_image_count);

            // The lists are only appended to, so each call adds to what earlier calls loaded.
            for (int x = 1; x <= imageCount; x++) {
                if (appConstants.containsKey(HOME_SCREEN_CAROUSEL_IMAGE + x)) {
                    mImageUrls.add(appConstants.get(HOME_SCREEN_CAROUSEL_IMAGE + x));
                }
            }
        }

        // Fall back to the static drawables that were defined in the XML if there were no
        // app constants images
        if (mImageUrls.isEmpty()) {
            // mAttrs is null for the programmatic constructor; then the default drawable array
            // below is used.
            TypedArray attributes = getContext().obtainStyledAttributes(
                    mAttrs,
                    R.styleable.CarouselView,
                    0, 0);
            // The nested try/finally blocks recycle both TypedArrays even if decoding a bitmap
            // throws.
            try {
                TypedArray ta = getResources().obtainTypedArray(
                        attributes.getResourceId(
                                R.styleable.CarouselView_imageList,
                                R.array.levelup_carousel_drawables));
                try {
                    int[] drawableIdArray = new int[ta.length()];
                    for (int index = 0; index < drawableIdArray.length; index++) {
                        // An entry that is not a resource reference yields View.NO_ID.
                        drawableIdArray[index] = ta.getResourceId(index, View.NO_ID);
                    }
                    for (final int drawableRes : drawableIdArray) {
                        // Every bitmap is decoded up front, before any page is shown.
                        mBitmaps.add(BitmapFactory.decodeResource(getResources(), drawableRes));
                    }
                } finally {
                    ta.recycle();
                }
            } finally {
                attributes.recycle();
            }
        }

        // The adapter must be created after the lists are filled, because it captures the image
        // count in its constructor.
        mViewPager.setAdapter(new ImageAdapter());
        mViewPagerIndicator.setViewPager(mViewPager);
        // The first scroll happens one interval after loading. The runnable then reposts itself.
        // A post of the same runnable is removed first, so the pages do not turn faster.
        sHandler.removeCallbacks(sAutoScroll);
        sHandler.postDelayed(sAutoScroll, mAutoScrollTime);
    }

    private final class ImageAdapter extends PagerAdapter {

        /**
         * Captured once. Later changes to the lists do not change which source or count this
         * adapter uses.
         */
        public final boolean mImagesContainsUrls = !mImageUrls.isEmpty();
        public final int mCount;

        public ImageAdapter() {
            if (mImagesContainsUrls) {
                mCount = mImageUrls.size();
            } else {
                mCount = mBitmaps.size();
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // instantiateItem returns the page view itself, so the view is its own key.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Passing false to attachToRoot avoids adding the view twice; container.addView below
            // attaches it.
            final View imageView = LayoutInflater.from(getContext()).inflate(
                    R.layout.levelup_carousel_image_view, container, false);
            ImageView image = (ImageView) i_2.a(imageView, R.id.image);
            if (mImagesContainsUrls) {
                Glide.with(container)
                        .load(mImageUrls.get(position))
                        .into(image);
            } else {
                image.setImageBitmap(mBitmaps.get(position));
            }

            // If fade in animation is enabled, start the animation.
            if (getResources().getBoolean(R.bool.levelup_enable_carousel_view_fade_in_animation)) {
                // Any running animation is cleared first, so the fade restarts each time a page is
                // created.
                image.clearAnimation();
                image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.levelup_fade_in));
            }

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Scrolls to the next image on the carousel every interval, going back to the first image
     * after the last one.
     *
     * <p>The {@link ViewPager} and the {@link Handler} are only held as weak references, so this
     * {@link Runnable} does not keep them alive.</p>
     */
    private static final class AutoScrollRunnable implements Runnable {
        public final WeakReference<Handler> mHandlerRef;
        public final WeakReference<ViewPager> mPagerRef;
        public final int mIntervalMs;

        /**
         * Creates an auto-scroll that posts future executions of this class in the {@code handler} for
         * the given {@code viewPager} at a rate of {@code intervalMs} milliseconds with each step.
         * @param viewPager The {@link ViewPager} to scroll.
         * @param handler The {@link Handler} to use for scheduling future messages.
         * @param intervalMs The number of milliseconds to wait between each message.
         */
        public AutoScrollRunnable(@NonNull final ViewPager viewPager,
                           @NonNull final Handler handler,
                           final int intervalMs) {
            mPagerRef = new WeakReference<>(viewPager);
            mHandlerRef = new WeakReference<>(handler);
            mIntervalMs = intervalMs;
        }

        @Override
        public void run() {
            ViewPager viewPager = mPagerRef.get();
            // A pager that has left the window (its screen is gone) ends the scroll.
            if (viewPager == null || !viewPager.isAttachedToWindow()) {
                return;
            }
            if (viewPager != null) {
                // Past the last page it wraps to 0. With 4 pages, from page 3 the next index 4
                // becomes 0.
                int currentItem = viewPager.getCurrentItem() + 1;
                boolean scrollToBeginning =
                        viewPager.getAdapter() != null && currentItem == viewPager.getAdapter().getCount();
                viewPager.setCurrentItem(scrollToBeginning ? 0 : currentItem, true);
            }

            // sHandler is held in a static field, so this reference never clears. The runnable
            // keeps reposting until it is removed from the handler or its pager is gone.
            Handler handler = mHandlerRef.get();
            if (handler != null) {
                handler.postDelayed(this, mIntervalMs);
            }
        }
    }
}
