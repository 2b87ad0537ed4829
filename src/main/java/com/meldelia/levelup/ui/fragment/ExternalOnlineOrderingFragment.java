package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.sdk.core.ui.fragment.OnlineOrderClickListener;
import d.k.a.a.f.g.i_2;

/**
 * Display a the online ordering button for a merchant location.
 *
 */
public class ExternalOnlineOrderingFragment extends AbstractContentFragment {

    /**
     * The key the external URL is stored under for saving instance state.
     */
    public static final String EXTERNAL_URL_KEY =
            i_2.c(ExternalOnlineOrderingFragment.class, "mExternalUrl");

    /**
     * The URL associated with the third-party online ordering provider.
     */
    public String mExternalUrl;

    /**
     * Get the external URL of the given fragment.
     *
     * @param fragment the fragment to read the URL from.
     * @return the external URL.
     */
    @Nullable
    public static String getExternalUrl(final ExternalOnlineOrderingFragment fragment) {
        return fragment.mExternalUrl;
    }

    /**
     * Set the external URL to open when a user clicks the order button.
     *
     * @param externalUrl the URL associated with the third-party online ordering provider for the
     *        current merchant and location.
     */
    public void setExternalUrl(@NonNull final String externalUrl) {
        // Setting a URL is what reveals the content, so a fragment whose URL arrives after its
        // view exists still becomes visible.
        mExternalUrl = externalUrl;
        setContentShown(true);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the URL saved in onSaveInstanceState so the order button keeps working after
        // recreation; it stays null if none was ever set.
        if (null != savedInstanceState) {
            mExternalUrl = savedInstanceState.getString(EXTERNAL_URL_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Set the layout.
        return inflater.inflate(LayoutRes.levelup_fragment_external_online_ordering, container,
                false);

    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        outState.putString(EXTERNAL_URL_KEY, mExternalUrl);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        final View orderButton = i_2.a(view, IdRes.levelup_order_button);
        orderButton.setOnClickListener(new OnlineOrderClickListener(this));

        // Content appears only if a URL is already known; otherwise it waits for setExternalUrl.
        setContentShown(null != mExternalUrl);
    }

}
