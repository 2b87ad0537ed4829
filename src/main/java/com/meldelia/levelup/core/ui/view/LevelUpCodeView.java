package com.meldelia.levelup.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Shows an in-store payment code as a QR code image.
 */
public class LevelUpCodeView extends AppCompatImageView {

    /**
     * Told whether a code could be shown.
     */
    public interface OnCodeLoadListener {
        /**
         * @param isCodeLoaded true if the code is shown, false if it could not be drawn.
         */
        void onCodeLoad(boolean isCodeLoaded);
    }

    /**
     * Draws codes as QR bitmaps and keeps the last ones drawn, so codes drawn ahead of time (for
     * the other tip choices) show at once.
     */
    public static final class CodeWriter {

        /**
         * Side of the drawn bitmaps, in pixels.
         */
        public static final int SIZE_PX = 512;

        private final LruCache<String, Bitmap> cache = new LruCache<>(8);

        /**
         * Draws a code ahead of time.
         *
         * @param code the code's text.
         */
        public void preload(@NonNull final String code) {
            write(code);
        }

        /**
         * @param code the code's text.
         * @return the QR bitmap, or null if the text cannot be encoded.
         */
        @Nullable
        public Bitmap write(@NonNull final String code) {
            final Bitmap cached = cache.get(code);
            if (cached != null) {
                return cached;
            }
            final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.MARGIN, 1);
            final BitMatrix matrix;
            try {
                matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, SIZE_PX, SIZE_PX,
                        hints);
            } catch (final WriterException | IllegalArgumentException e) {
                return null;
            }
            final int width = matrix.getWidth();
            final int height = matrix.getHeight();
            final int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            final Bitmap bitmap = Bitmap.createBitmap(pixels, width, height,
                    Bitmap.Config.ARGB_8888);
            cache.put(code, bitmap);
            return bitmap;
        }
    }

    @Nullable
    private OnCodeLoadListener onCodeLoadListener;

    public LevelUpCodeView(@NonNull final Context context) {
        super(context);
    }

    public LevelUpCodeView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public LevelUpCodeView(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param listener told each time a code is set whether it could be shown.
     */
    public void setOnCodeLoadListener(@Nullable final OnCodeLoadListener listener) {
        onCodeLoadListener = listener;
    }

    /**
     * Shows a code.
     *
     * @param newCode the code's text.
     * @param writer draws (or has drawn) the code.
     */
    public void setLevelUpCode(@NonNull final String newCode, @NonNull final CodeWriter writer) {
        final Bitmap bitmap = writer.write(newCode);
        setImageBitmap(bitmap);
        setContentDescription(bitmap == null ? null : newCode);
        if (onCodeLoadListener != null) {
            onCodeLoadListener.onCodeLoad(bitmap != null);
        }
    }
}
