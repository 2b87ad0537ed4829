package app.resources.strings.image;

import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Puts images into image views: shows an {@link ImageSource}'s drawable at once, or loads its
 * web image.
 */
public interface ImageFetcher {

    /**
     * Shows the image of {@code source} in {@code imageView}, replacing what it showed.
     *
     * @param imageView the view to show the image in.
     * @param source where the image comes from.
     */
    void fetch(@NonNull ImageView imageView, @NonNull ImageSource source);
}
