package app.location.listeners;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

/**
 * Keeps the links of a {@link WebViewLoadingFragment} that start with its internal URLs prefix
 * (argument {@link WebViewLoadingFragment#internalUrlsPrefixArgKey}) in the web view, and opens
 * every other link outside the app. Without a prefix every link stays in the web view.
 */
public final class WebViewClientImpl extends WebViewClient {

    @NonNull
    private final WebViewLoadingFragment fragment;

    @Nullable
    private final String internalUrlsPrefix;

    public WebViewClientImpl(@NonNull final WebViewLoadingFragment fragment, @Nullable final Bundle args) {
        this.fragment = fragment;
        this.internalUrlsPrefix = args != null
                ? args.getString(WebViewLoadingFragment.internalUrlsPrefixArgKey) : null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (internalUrlsPrefix == null || url == null || url.startsWith(internalUrlsPrefix)) {
            fragment.mUrl = url;
            return false;
        }
        fragment.launchExternalUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        if (fragment.getView() != null) {
            fragment.setContentShown(true);
        }
    }
}
