package app.levelup.sdk.ui.helpers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.meldelia.levelup.core.model.WebLink;

/**
 * Opens a location's web link (menu, website, ...) in the browser.
 */
public final class WebLinkClickListener implements View.OnClickListener {

    @NonNull
    private final Fragment fragment;

    @NonNull
    private final WebLink webLink;

    /**
     * @param fragment the fragment that shows the link.
     * @param webLink the link.
     */
    public WebLinkClickListener(@NonNull final Fragment fragment, @NonNull final WebLink webLink) {
        this.fragment = fragment;
        this.webLink = webLink;
    }

    @Override
    public void onClick(final View view) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink.getWebUrl())));
    }
}
