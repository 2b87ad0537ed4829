package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.resources.strings.DrawableRes;
import app.mobile.sdk.ui.StyleIds;
import app.sdk.lib.ui.StyleableIds;

/**
 * A very simple view pager indicator implementation. To use it, just add {@link ViewPagerIndicator}
 * to your layout and call the {@link #setViewPager(ViewPager)} method. To change the selected and
 * unselected states, override the drawables or set the {@code pageIndicatorSelected} and
 * {@code pageIndicatorUnselected} attributes to different drawables.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * The current view pager this view is bound to.
     */
    public ViewPager mViewPager;

    /**
     * The resource ID of the drawable for the selected state.
     */
    public int mSelectedResId;

    /**
     * The resource ID of the drawable for the unselected state.
     */
    public int mUnselectedResId;

    /**
     * Create a {@link ViewPagerIndicator} around a {@link Context}.
     *
     * @param context A {@link Context}.
     */
    public ViewPagerIndicator(final Context context) {
        // This constructor reads no attributes, so both drawable ids use the defaults.
        super(context);

        mSelectedResId = DrawableRes.levelup_page_indicator_selected;
        mUnselectedResId = DrawableRes.levelup_page_indicator_unselected;
    }

    /**
     * Create a {@link ViewPagerIndicator} around a {@link Context}, with {@link AttributeSet}
     * parameters.
     *
     * @param context A {@link Context}.
     * @param attrs Any {@link AttributeSet} parameters.
     */
    public ViewPagerIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final TypedArray array = context.obtainStyledAttributes(attrs,
                StyleableIds.ViewPagerIndicator);

        mSelectedResId = array.getResourceId(
                StyleableIds.ViewPagerIndicator_pageIndicatorSelected,
                DrawableRes.levelup_page_indicator_selected);

        mUnselectedResId = array.getResourceId(
                StyleableIds.ViewPagerIndicator_pageIndicatorUnselected,
                DrawableRes.levelup_page_indicator_unselected);

        // Recycle the array only after both ids have been read from it.
        array.recycle();
    }

    /**
     * Set the view pager for this pager indicator.
     *
     * @param viewPager A {@link ViewPager}.
     */
    public void setViewPager(final ViewPager viewPager) {

        // Without an adapter there is no page count, so the old dots and the old pager stay in
        // place. This method does not register the indicator as a page change listener; that must
        // be done separately for onPageSelected to run.
        if (viewPager.getAdapter() == null) {
            return;
        }

        // Clearing first keeps a repeated call from appending a second row of dots.
        removeAllViews();

        mViewPager = viewPager;

        int i;

        // Each page gets one dot, and all start unselected. The equal weight of 1 spreads the dots
        // evenly across the width.
        for (i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            final ImageView image = new ImageView(getContext(), null,
                    StyleIds.pageIndicatorDotStyle);

            image.setImageResource(mUnselectedResId);

            final LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f);

            params.gravity = Gravity.CENTER;
            addView(image, params);
        }

        if (getChildCount() > 0) {
            ((ImageView) getChildAt(0)).setImageResource(mSelectedResId);
        }
    }

    /**
     * Only the final selection changes the dots. Scroll progress and scroll state are ignored.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {

        // Selection changes are ignored until setViewPager has bound a pager with an adapter.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }

        int i;

        // Positions index the dots directly, so the page count must match the dot count that
        // setViewPager created.
        for (i = 0; i < mViewPager.getAdapter().getCount(); i++) {
            if (i != position) {
                ((ImageView) getChildAt(i)).setImageResource(mUnselectedResId);
            }
        }

        ((ImageView) getChildAt(position)).setImageResource(mSelectedResId);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

}
