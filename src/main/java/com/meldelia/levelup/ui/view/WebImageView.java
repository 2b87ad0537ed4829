package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import app.resources.strings.DrawableRes;

/**
 * An image view that supports loading images using Android Volley.
 */
@Deprecated
public class WebImageView extends NetworkImageView {
    public String imageUrl;

    /**
     * Create a new instance programmatically.
     */
    public WebImageView(final Context context) {
        super(context);
        updateDefaultImage();
    }

    /**
     * Create a new instance from a layout.
     */
    public WebImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        updateDefaultImage();
    }

    /**
     * Create a new instance from a layout.
     */
    public WebImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        updateDefaultImage();
    }

    /**
     * Set the default image, if the internal drawable has not been set.
     */
    public final void updateDefaultImage() {
        // A drawable that is already present, such as one set from XML, is kept. Only an empty
        // view gets the placeholder.
        if (null == getDrawable()) {
            setDefaultImageResId(getPlaceholderImageId());
        }
    }

    /**
     * @return resource id of a placeholder image to show while the image is loading
     */
    public int getPlaceholderImageId() {
        // This is called from the constructors, so an override runs before subclass fields are set
        // and must not depend on them.
        return DrawableRes.levelup_web_image_view_placeholder;
    }

    /**
     * @return The current image URL if one is set.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void setImageUrl(final String url, final ImageLoader imageLoader) {
        imageUrl = null;
        // Null and relative URLs, such as "/img/a.png" with no scheme, become null. Only absolute
        // URLs are kept.
        if (null != url && Uri.parse(url).isAbsolute()) {
            imageUrl = url;
        }

        // Null is still passed to super, so a previous URL is replaced rather than left loading.
        super.setImageUrl(imageUrl, imageLoader);
    }

}
