package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.main.core.ui.R;
import app.util.Key;

/**
 * The form where users bring their points over from a loyalty program they had before: they
 * enter their loyalty number ({@code levelup_registration_loyalty}) and continue
 * ({@code android.R.id.button1}, or the keyboard's done key); where the step may be skipped
 * ({@link #setUpArguments}), {@code android.R.id.button2} skips it.
 */
public abstract class AbstractAssimilationFragment extends Fragment {

    /** Argument: whether the user may skip this step. */
    public static final String skippableKey = Key.arg(AbstractAssimilationFragment.class, "skippable");

    /**
     * @param arguments the arguments to fill and set.
     * @param skippable whether the user may skip this step.
     */
    public void setUpArguments(@NonNull final Bundle arguments, final boolean skippable) {
        arguments.putBoolean(skippableKey, skippable);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_assimilation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(android.R.id.button1).setOnClickListener(v -> onContinueClicked());

        final View skip = view.findViewById(android.R.id.button2);
        if (skip != null) {
            final Bundle args = getArguments();
            final boolean skippable = args != null && args.getBoolean(skippableKey, false);
            skip.setVisibility(skippable ? View.VISIBLE : View.GONE);
            skip.setOnClickListener(v -> onSkipStep());
        }

        final EditText loyaltyField = view.findViewById(R.id.levelup_registration_loyalty);
        loyaltyField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        loyaltyField.setOnEditorActionListener((field, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                onContinueClicked();
                return true;
            }
            return false;
        });
    }

    /** The user continues with the number entered: submits it ({@link #onSubmit()}). */
    public void onContinueClicked() {
        onSubmit();
    }

    /**
     * Submits the loyalty number entered. Subclasses that claim it override this, or
     * {@link #onContinueClicked()}; by default the form is left as it is.
     */
    public void onSubmit() {
    }

    /** The user skips this step: the screen closes. */
    public void onSkipStep() {
        requireActivity().finish();
    }
}
