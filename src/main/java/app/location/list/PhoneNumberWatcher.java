/*
 * Formats the phone number field as the user types and copies each result into the review
 * fragment's presenter, marking the order as edited. ReviewOrderAdapter.PhoneNumberViewHolder
 * creates one per holder and attaches it only after the stored number has been written into the
 * field.
 */
package app.location.list;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;

import androidx.annotation.NonNull;

import app.ixletra.ui.ReviewOrderCallback;

public class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher {
    public final ReviewOrderAdapter.PhoneNumberViewHolder phoneNumberHolder;

    private final ReviewOrderAdapter adapter;
    public PhoneNumberWatcher(@NonNull final ReviewOrderAdapter.PhoneNumberViewHolder holder,
                              @NonNull final ReviewOrderAdapter adapter) {
        super();
        this.phoneNumberHolder = holder;
        this.adapter = adapter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The base formatter runs first, so the text read below already carries its formatting
        // rather than the raw keystrokes.
        super.afterTextChanged(s);

        final ReviewOrderAdapter.ReviewOrderListener listener = adapter.listener;
        if (listener != null) {
            final String phoneNumber = phoneNumberHolder.phoneView.getText().toString();
            final ReviewOrderCallback callback = (ReviewOrderCallback) listener;
            callback.fragment.onOrderEdited();
            callback.fragment.presenter.phoneNumber = phoneNumber;
        }
    }
}
