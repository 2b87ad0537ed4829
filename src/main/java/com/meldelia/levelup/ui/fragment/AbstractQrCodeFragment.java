package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.ui.view.LevelUpCodeView;

import app.main.core.ui.R;

/**
 * Base of the fragments that show a QR code: the code view (id {@code levelup_code}) of the
 * layout, and the writer that draws the codes and keeps the last ones drawn.
 */
public abstract class AbstractQrCodeFragment extends AbstractContentFragment {

    /**
     * Draws the codes shown in {@link #codeView}.
     */
    public final LevelUpCodeView.CodeWriter codeWriter = new LevelUpCodeView.CodeWriter();

    /**
     * The view that shows the code, once the view is created.
     */
    public LevelUpCodeView codeView;

    /**
     * Shows the content once a code could be drawn, and hides it when the code could not.
     */
    public final LevelUpCodeView.OnCodeLoadListener codeLoadListener = this::setContentShown;

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        codeView = view.findViewById(R.id.levelup_code);
    }
}
