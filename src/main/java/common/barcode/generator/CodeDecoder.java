package common.barcode.generator;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Turns a payment code's text into the image of its 2D code.
 */
public interface CodeDecoder {

    /**
     * @return the code's image and its measures.
     */
    @NonNull
    Result decode(@NonNull String text);

    /**
     * The image of a code, one pixel per module, with the width of its first dark run and the
     * column where that run starts (both measured on the code's matrix).
     */
    final class Result {
        @NonNull
        public final Bitmap bitmap;

        public final int moduleRunLength;

        public final int left;

        public Result(@NonNull final Bitmap bitmap, final int moduleRunLength, final int left) {
            this.bitmap = bitmap;
            this.moduleRunLength = moduleRunLength;
            this.left = left;
        }
    }
}
