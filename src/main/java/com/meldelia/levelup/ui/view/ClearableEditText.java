package com.meldelia.levelup.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.meldelia.levelup.ui.R;

import d.k.a.a.f.g.i_2;

/**
 * An edit text that can be cleared by the user. To clear the text, the field must be focused and
 * the clear button tapped.
 */
public final class ClearableEditText extends AppCompatEditText {

    /**
     * Never null: every constructor throws if the drawable cannot be loaded.
     */
    @NonNull
    public final Drawable mClearIcon;

    /**
     * Construct a new ClearableEditText.
     * @param context The current context.
     */
    public ClearableEditText(@NonNull final Context context) {
        super(context);
        Drawable drawableClearIcon = AppCompatResources.getDrawable(getContext(), R.drawable.levelup_clear);
        if (drawableClearIcon == null) {
            throw new IllegalStateException("Missing R.drawable.levelup_clear");
        }
        mClearIcon = drawableClearIcon;
        // Sets the initial right drawable to match the current focus and text.
        updateClearButton();
    }

    /**
     * Construct a new ClearableEditText.
     * @param context The current context.
     * @param attrs The attributes.
     */
    public ClearableEditText(@NonNull final Context context, @NonNull final AttributeSet attrs) {
        // Passing editTextStyle rather than 0 keeps the AppCompat edit text styling for fields
        // inflated from XML.
        super(context, attrs, androidx.appcompat.R.attr.editTextStyle);
        Drawable drawableClearIcon = AppCompatResources.getDrawable(getContext(), R.drawable.levelup_clear);
        if (drawableClearIcon == null) {
            throw new IllegalStateException("Missing R.drawable.levelup_clear");
        }
        mClearIcon = drawableClearIcon;
        updateClearButton();
    }

    /**
     * Construct a new ClearableEditText.
     * @param context The current context.
     * @param attrs The attributes.
     * @param defStyleAttr The default style attributes.
     */
    public ClearableEditText(
            @NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable drawableClearIcon = AppCompatResources.getDrawable(getContext(), R.drawable.levelup_clear);
        if (drawableClearIcon == null) {
            throw new IllegalStateException("Missing R.drawable.levelup_clear");
        }
        mClearIcon = drawableClearIcon;
        updateClearButton();
    }

    /**
     * Used after the clear button empties the field. The cursor is shown again by the next touch
     * in onTouchEvent.
     */
    public final void hideCursorAndKeyboard() {
        i_2.b(this);
        setCursorVisible(false);
    }

    @NonNull
    public final RectF getClearButtonBounds() {
        Rect drawableBounds = mClearIcon.getBounds();
        // The hit area is the icon's width, ending at the right padding. Width 400, right padding
        // 16 and a 48px icon give x from 336 to 384.
        int touchStartingAtX = getWidth() - getPaddingRight() - drawableBounds.width();
        int touchEndingAtX = touchStartingAtX + drawableBounds.width();
        // The area spans the full view height, not only the icon's vertical extent.
        return new RectF(touchStartingAtX, 0, touchEndingAtX, getHeight());
    }

    public final void updateClearButton() {
        boolean focusAndTextNotEmpty = hasFocus() && String.valueOf(getText()).length() > 0;
        /*
         * If we have focus and text in the field, show
         * the "x" for clear. Otherwise hide it.
         */
        if (focusAndTextNotEmpty) {
            // Absolute left, top, right, bottom slots. Only the right slot (index 2) is replaced;
            // the others are kept.
            Drawable[] compoundDrawablesRelative = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(
                    compoundDrawablesRelative[0],
                    compoundDrawablesRelative[1],
                    mClearIcon,
                    compoundDrawablesRelative[3]);
            // The tag is "clearButton" exactly while the icon is shown, and null otherwise.
            setTag("clearButton");
        } else {
            Drawable[] compoundDrawablesRelative = getCompoundDrawables();
            setCompoundDrawablesWithIntrinsicBounds(
                    compoundDrawablesRelative[0],
                    compoundDrawablesRelative[1],
                    null,
                    compoundDrawablesRelative[3]);
            setTag(null);
        }
    }

    @Override
    public void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The icon depends on both focus and text, so both focus and text changes refresh it.
        updateClearButton();
    }

    @Override
    public void onTextChanged(final CharSequence text,
                                 final int start,
                                 final int lengthBefore,
                                 final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(@NonNull final MotionEvent event) {
        // Acts only on ACTION_UP. The slot 2 check ignores taps where the icon is hidden, so its
        // old bounds cannot clear the text.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null
                && getClearButtonBounds().contains(event.getX(), event.getY())) {
            // the "x" was clicked in the bounds

            // clear the text
            setText(null);

            // clear/hide focus after text cleared
            clearFocus();
            // Clearing text and then focus both trigger updateClearButton, which removes the icon.
            hideCursorAndKeyboard();
            // The event is consumed, so super does not place the cursor or reopen input.
            return true;
        }

        // Restores the cursor hidden by hideCursorAndKeyboard on any other touch.
        setCursorVisible(true);

        return super.onTouchEvent(event);
    }
}
