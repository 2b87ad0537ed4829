package app.mobile.core.ui.image;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import app.resources.strings.image.ImageFetcher;
import app.resources.strings.image.ImageSource;

/**
 * Shows the menu rows' images: a drawable as it is, and the placeholder drawable in place of a
 * web image (this build has no image loading library).
 */
public final class ImagePlaceholder implements ImageFetcher {

    @DrawableRes
    public final int placeholder;

    public ImagePlaceholder(@DrawableRes final Integer placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void fetch(@NonNull final ImageView imageView, @NonNull final ImageSource source) {
        imageView.setImageResource(source.url == null ? source.drawableRes : placeholder);
    }
}
