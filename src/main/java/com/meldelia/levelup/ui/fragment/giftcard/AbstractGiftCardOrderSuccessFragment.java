package com.meldelia.levelup.ui.fragment.giftcard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.GiftCardValueOrder;

import app.resources.strings.LayoutRes;
import app.ui.giftcard.listeners.GiftCardOrderSuccessClickListener;
import com.toolkit.common.base.view.helper.FragmentHelper;

/**
 * Tells the user that their gift card order was placed.
 */
public abstract class AbstractGiftCardOrderSuccessFragment extends Fragment {

    /**
     * Bundle key for arguments.
     */
    public static final String GIFT_CARD_ORDER_KEY = FragmentHelper
            .makeKeyForFragment(AbstractGiftCardOrderSuccessFragment.class, "mGiftCardValueOrder");

    /**
     * Bundle key for arguments.
     */
    public static final String DETAILS_KEY = FragmentHelper
            .makeKeyForFragment(AbstractGiftCardOrderSuccessFragment.class, "mDetails");

    /**
     * Called when the user asks for support.
     */
    public abstract void onSupportClicked();

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.levelup_fragment_gift_card_order_success, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        FragmentHelper.findView(view, android.R.id.button1)
                .setOnClickListener(new GiftCardOrderSuccessClickListener(this));
    }

    /**
     * Called when the user is done: the order screen closes.
     */
    public void onButtonClick() {
        requireActivity().finish();
    }

    /**
     * Set the arguments of this fragment.
     *
     * @param arguments to pass in.
     * @param giftCardValueOrder the order that was placed.
     * @param details the name of the merchant the gift card is usable at.
     */
    public void putArguments(@NonNull final Bundle arguments,
            @NonNull final GiftCardValueOrder giftCardValueOrder, @Nullable final String details) {
        setArguments(arguments);
        arguments.putParcelable(GIFT_CARD_ORDER_KEY, giftCardValueOrder);
        arguments.putString(DETAILS_KEY, details);
    }
}
