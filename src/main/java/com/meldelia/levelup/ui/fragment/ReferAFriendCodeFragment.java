package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.loader.content.Loader;

import com.meldelia.levelup.core.model.campaign.Campaign;

import app.loyalty.sdk.ui.R;
import app.loader.CampaignLoader;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

/**
 * A fragment to load and display a QR code for referring customers.
 */
public class ReferAFriendCodeFragment extends AbstractQrCodeFragment {

    /**
     * Fixed once per process when the class loads; onCreate passes it to initLoader.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * The share url to load the QR code for.
     */
    public String shareUrl;

    public ReferAFriendCodeFragment() {
    }

    /**
     * Handles {@link Campaign} load success and error events.
     */
    private final class ShareUrlLoaderCallbacks
            implements LoaderCallbacks<Campaign> {

        @NonNull
        @Override()
        public Loader<Campaign> onCreateLoader(final int id, final Bundle args) {
            // The campaign id comes from an integer resource, the same one ReferAFriendFragment
            // uses.
            return new CampaignLoader(requireContext(),
                    getResources().getInteger(R.integer.levelup_refer_a_friend_campaign_id));
        }

        @Override()
        public void onLoaderReset(final Loader<Campaign> loader) {
        }

        @Override()
        public void onLoadFinished(@NonNull final Loader<Campaign> loader, final Campaign data) {
            // Returns before touching the view or the content state while the activity is
            // finishing.
            if (requireActivity().isFinishing()) {

                // No need to do anything if the activity is finishing.
                return;
            }

            final Object[] logArgs = {loader.getId(), data};

            if (null != data) {
                // shareUrl must be set before updateQrCode, which reads it.
                shareUrl = data.getShareUrlEmail();

                updateQrCode();

                setContentShown(true);

            } else {
                // A null result hides the content; shareUrl keeps any value from an earlier load.
                setContentShown(false);
            }
        }
    }

    @Override()
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoaderManager.getInstance(this).initLoader(loaderId, null, new ShareUrlLoaderCallbacks());
    }

    @Override()
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_refer_a_friend_code, container, false);
    }

    /**
     * Load the QR code into the view.
     */
    public void updateQrCode() {
        // hasShareUrl is false for both null and empty, so either one hides the caption and the QR
        // view.
        if (!hasShareUrl() || null == shareUrl) {
            i_2.a(getView(),
                    android.R.id.text2).setVisibility(View.GONE);
            codeView.setVisibility(View.GONE);
            return;
        }
        codeView.setLevelUpCode(shareUrl, codeWriter);
        ((TextView) i_2.a(getView(),
                android.R.id.text2)).setText(getString(R.string.levelup_refer_a_friend_qr_format,
                        getString(R.string.app_name)));
    }

    /**
     * Tells whether or not we have a share url.
     *
     * @return {@code true} if there is or {@code false} otherwise.
     */
    public boolean hasShareUrl() {
        return !TextUtils.isEmpty(shareUrl);
    }
}
