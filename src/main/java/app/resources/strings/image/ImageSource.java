package app.resources.strings.image;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Where an image comes from: a web address or a drawable of the app.
 */
public final class ImageSource {

    /** The image's web address, or null for a drawable. */
    @Nullable
    public final String url;

    /** The drawable, or 0 for a web image. */
    @DrawableRes
    public final int drawableRes;

    private ImageSource(@Nullable final String url, @DrawableRes final int drawableRes) {
        this.url = url;
        this.drawableRes = drawableRes;
    }

    /** @return the image at the given web address. */
    @NonNull
    public static ImageSource fromUrl(@NonNull final String url) {
        return new ImageSource(url, 0);
    }

    /** @return the given drawable. */
    @NonNull
    public static ImageSource fromDrawable(@DrawableRes final int drawableRes) {
        return new ImageSource(null, drawableRes);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageSource)) {
            return false;
        }
        final ImageSource that = (ImageSource) other;
        return drawableRes == that.drawableRes && (url == null ? that.url == null : url.equals(that.url));
    }

    @Override
    public int hashCode() {
        return 31 * (url != null ? url.hashCode() : 0) + drawableRes;
    }

    @Override
    public String toString() {
        return url != null ? "ImageSource(url=" + url + ")" : "ImageSource(drawable=" + drawableRes + ")";
    }
}
