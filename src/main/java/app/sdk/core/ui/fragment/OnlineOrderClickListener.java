package app.sdk.core.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.ExternalOnlineOrderingFragment;

/**
 * The order button of an {@link ExternalOnlineOrderingFragment}: opens the fragment's external
 * online ordering URL in the browser, once it is known.
 */
public final class OnlineOrderClickListener implements View.OnClickListener {

    @NonNull
    private final ExternalOnlineOrderingFragment fragment;

    /**
     * @param fragment the fragment whose URL is opened.
     */
    public OnlineOrderClickListener(@NonNull final ExternalOnlineOrderingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final String url = ExternalOnlineOrderingFragment.getExternalUrl(fragment);

        if (null != url) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
