package app.listener;

import android.view.View;

import com.meldelia.levelup.ui.fragment.ixletra.AbstractIxleTraMenuFragment;

/**
 * Click listener of the order-ahead menu's header and footer: index 0 is the review order button,
 * index 1 the location picker.
 */
public final class IndexedClickListener implements View.OnClickListener {

    /**
     * Which of the menu's buttons this listens to.
     */
    public final int index;

    /**
     * The menu fragment told of the click.
     */
    public final AbstractIxleTraMenuFragment fragment;

    /**
     * @param index which of the menu's buttons this listens to.
     * @param fragment the menu fragment told of the click.
     */
    public IndexedClickListener(final int index, final AbstractIxleTraMenuFragment fragment) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        if (index == 0) {
            fragment.onLocationPicked();
        } else if (index == 1) {
            fragment.onCartUpdated();
        }
    }
}
