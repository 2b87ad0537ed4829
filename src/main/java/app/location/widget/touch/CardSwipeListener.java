package app.location.widget.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;

import app.location.list.CardHolderTouchHandler;
import app.location.list.CreditCardAdapter;
import app.location.listeners.CardActions;

/**
 * Touch handling of a row of the card list: a swipe to the left shows the row's delete button, a
 * swipe to the right hides it, and a tap (with the button hidden) offers the card's choices
 * (make default, remove).
 */
public final class CardSwipeListener implements View.OnTouchListener {

    /**
     * The row a swipe acts on: the callback made for each view holder
     * ({@link CardHolderTouchHandler}).
     */
    public interface CardSwipeCallback {
    }

    @NonNull
    private final CardSwipeCallback callback;

    @NonNull
    private final CreditCard card;

    @NonNull
    private final GestureDetector detector;

    /** The least horizontal distance, in pixels, that counts as a swipe. */
    private final int minSwipeDistance;

    public CardSwipeListener(@NonNull final Context context, @NonNull final CardSwipeCallback callback,
                             @NonNull final CreditCard card) {
        this.callback = callback;
        this.card = card;
        this.minSwipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(final MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(final MotionEvent start, final MotionEvent end, final float velocityX,
                                   final float velocityY) {
                return onSwipe(start, end);
            }

            @Override
            public boolean onSingleTapUp(final MotionEvent e) {
                return onTap();
            }
        });
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Shows the delete button on a swipe to the left and hides it on a swipe to the right.
     *
     * @return true if the gesture was a horizontal swipe.
     */
    boolean onSwipe(final MotionEvent start, final MotionEvent end) {
        if (start == null || end == null) {
            return false;
        }
        final float dx = end.getX() - start.getX();
        final float dy = end.getY() - start.getY();
        if (Math.abs(dx) < minSwipeDistance || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        getHolder().getDeleteButton().setVisibility(dx < 0 ? View.VISIBLE : View.GONE);
        return true;
    }

    /**
     * Hides the delete button if it shows; otherwise offers the card's choices.
     *
     * @return true.
     */
    boolean onTap() {
        final CreditCardAdapter.CreditCardViewHolder holder = getHolder();
        final View deleteButton = holder.getDeleteButton();
        if (deleteButton.getVisibility() == View.VISIBLE) {
            deleteButton.setVisibility(View.GONE);
        } else {
            ((CardActions) holder.getListener()).target.showCardOptionsDialog(card);
        }
        return true;
    }

    @NonNull
    private CreditCardAdapter.CreditCardViewHolder getHolder() {
        return ((CardHolderTouchHandler) callback).cardHolder;
    }
}
