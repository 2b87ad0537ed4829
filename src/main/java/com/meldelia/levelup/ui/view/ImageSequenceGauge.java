package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.R;
import app.ui.widget.SavedStates;

/**
 * This view shows one image out of a sequence of images according to a progress value.
 */
public class ImageSequenceGauge extends ImageView implements SavedStates {
    /**
     * Drawable resource ids of the levels.
     */
    public int[] levelDrawables;

    /**
     * Progress.
     */
    public float progressDecimal;

    /**
     * Construct this view.
     * @param context Context this view will be displayed in.
     */
    public ImageSequenceGauge(@NonNull final Context context) {
        super(context);
        // Null attrs means the default loyalty level drawable array is used.
        readAttributes(context, null);
    }

    /**
     * Read the attributes specified in the layout into the graph.
     * @param context Context this view will be displayed in.
     * @param attrs Attributes set in layout (or passed down from the parent derivation, if any).
     */
    public final void readAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(
                attrs,
                R.styleable.ImageSequenceGauge,
                0, 0);

        try {
            // Uses the array named by imageList, or levelup_loyalty_progress_level_drawables when
            // that is not set.
            final TypedArray drawableIdArray = context.getResources().obtainTypedArray(
                    ta.getResourceId(
                            R.styleable.ImageSequenceGauge_imageList,
                            R.array.levelup_loyalty_progress_level_drawables));
            try {
                levelDrawables = new int[drawableIdArray.length()];
                for (int i = 0; i < levelDrawables.length; i++) {
                    // An entry that is not a resource reference yields 0.
                    levelDrawables[i] = drawableIdArray.getResourceId(i, 0);
                }
            } finally {
                drawableIdArray.recycle();
            }
        } finally {
            ta.recycle();
        }
    }

    /**
     * Construct this view.
     * @param context Context this view will be displayed in.
     * @param attrs Attributes set in layout (or passed down from the parent derivation, if any).
     */
    public ImageSequenceGauge(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ImageSequenceGauge(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * This value is the progress as a fraction of the number of levels. The image drawn is
     * levelDrawables[(int) (progress * number of levels) % number of levels].
     */
    public float getProgressDecimal() {
        return progressDecimal;
    }

    @Override
    public void onRestoreInstanceState(@NonNull final Parcelable state) {
        // Expects the ProgressSavedState built by onSaveInstanceState; any other Parcelable fails
        // the cast.
        ProgressSavedState savedState = (ProgressSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        final float decimal = savedState.progress;
        // Restoring goes through the setter, so the matching image is shown again.
        setProgressDecimal(decimal);
    }

    @Override
    @NonNull
    public Parcelable onSaveInstanceState() {
        final Parcelable parcelable = super.onSaveInstanceState();
        return new ProgressSavedState(
                parcelable,
                progressDecimal);
    }

    /**
     * @see #getProgressDecimal() progress
     * @param progress The new value for the current progress; negative values become 0.
     */
    public void setProgressDecimal(final float progress) {
        // Negatives and NaN both fail the >= 0 test and become 0.
        progressDecimal = (progress >= 0) ? progress : 0;
        // With 4 levels, 0.6 gives 2.4, so index 2. 1.0 gives 4 % 4 = 0, wrapping to the first
        // image. At least one level drawable is required, or the modulo throws
        // ArithmeticException.
        setImageResource(levelDrawables[(int) (progressDecimal * levelDrawables.length) % levelDrawables.length]);
    }
}
