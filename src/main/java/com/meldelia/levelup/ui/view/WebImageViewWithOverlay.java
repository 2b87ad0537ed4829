package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;

/**
 * An image view with 3 text views.
 */
public class WebImageViewWithOverlay extends RelativeLayout {

    /**
     * The image view.
     */
    public WebImageView webImageView;
    /**
     * The first line of text.
     */
    public TextView titleView;

    /**
     * The second line of text.
     */
    public TextView text1View;

    /**
     * The third line of text.
     */
    public TextView text2View;

    /**
     * Create a new instance from code.
     *
     * @param context The context to inflate with
     */
    public WebImageViewWithOverlay(final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Create a new instance from a layout XML file.
     *
     * @param context The context to inflate with
     * @param attrs The attributes on the tag in XML
     */
    public WebImageViewWithOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Create a new instance from a layout XML file with a custom style.
     *
     * @param context The context to inflate with
     * @param attrs The attributes on the tag in XML
     * @param defStyle A custom style to apply to this bean
     */
    public WebImageViewWithOverlay(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Load the views and assign references.
     *
     * @param context The context to retrieve the views from
     */
    public final void initViews(final Context context) {
        // Inflating into this view attaches the layout as its child. Because this runs during
        // construction, an override of getLayoutResourceId must return its id without relying on
        // subclass fields.
        inflate(context, getLayoutResourceId(), this);

        // If a custom layout lacks any of these ids, the matching field is left null. The setters
        // below then throw a NullPointerException.
        webImageView = findViewById(IdRes.levelup_web_image_view_overlay_image);
        titleView = findViewById(IdRes.levelup_web_image_with_overlay_title);
        text1View = findViewById(IdRes.levelup_web_image_with_overlay_text1);
        text2View = findViewById(IdRes.levelup_web_image_with_overlay_text2);
    }

    /**
     * @return the resource layout for this widget. A subclass may return a custom layout, which
     *         must contain the image view and the text views with the same ids as the default
     *         layout.
     */
    public int getLayoutResourceId() {
        // This is the default layout. A subclass's layout must keep the same four view ids.
        return LayoutRes.levelup_web_image_view_with_overlay;
    }

    /**
     * @return The {@link TextView} being used as the second line of the three lines.
     */
    public TextView getOverlayText1() {
        return text1View;
    }

    /**
     * @return The {@link TextView} being used as the third line of the three lines.
     */
    public TextView getOverlayText2() {
        return text2View;
    }

    /**
     * @return The {@link TextView} being used as the first line of the three lines.
     */
    public TextView getOverlayTitle() {
        return titleView;
    }

    /**
     * @return The {@link WebImageView} instance.
     */
    public WebImageView getWebImageView() {
        return webImageView;
    }

    /**
     * Show text and set visibility to visible on a character sequence.
     *
     * @param textView The {@link TextView} to show the test on
     * @param text The text to show on the {@link TextView}
     */
    public static void showText(final TextView textView, final String text) {
        // These helpers only ever make a line visible and never hide it again.
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * Show text and set visibility to visible on a string resource ID.
     *
     * @param textView The {@link TextView} to show the test on
     * @param stringResourceId The R.string to use in display the text
     */
    public static void showText(final TextView textView,
            final int stringResourceId) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(stringResourceId);
    }

    /**
     * Loads an image from the web with the given image loader.
     *
     * @param url
     *            the URL of the image.
     * @param imageLoader
     *            the image loader to process this.
     */
    public void loadImage(final String url, final ImageLoader imageLoader) {
        // WebImageView.setImageUrl turns relative or null URLs into null before loading.
        webImageView.setImageUrl(url, imageLoader);
    }

    /**
     * Set the text on line 2 for this layout.
     *
     * @param stringResourceId The string resource to display in the TextView
     */
    public void setOverlayText1(final int stringResourceId) {
        showText(text1View, stringResourceId);
    }

    /**
     * Set the text on line 2 for this layout.
     *
     * @param text The text to display in the TextView
     */
    public void
            setOverlayText1(final String text) {
        showText(text1View, text);
    }

    /**
     * Set the text on line 3 for this layout.
     *
     * @param stringResourceId The string resource to display in the TextView
     */
    public void setOverlayText2(final int stringResourceId) {
        showText(text2View, stringResourceId);
    }

    /**
     * Set the text on line 3 for this layout.
     *
     * @param text The text to display in the TextView
     */
    public void
            setOverlayText2(final String text) {
        showText(text2View, text);
    }

    /**
     * Set the text on line 1 for this layout.
     *
     * @param stringResourceId The string resource to display in the TextView
     */
    public void setOverlayTitle(final int stringResourceId) {
        showText(titleView, stringResourceId);
    }

    /**
     * Set the text on line 1 for this layout.
     *
     * @param text The text to display in the TextView
     */
    public void setOverlayTitle(final String text) {
        showText(titleView, text);
    }
}
