package app.location.listeners;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

/**
 * Shows the web view of a {@link WebViewLoadingFragment} (in place of its progress) once the page
 * has loaded.
 */
public final class WebChromeClientImpl extends WebChromeClient {

    /** The progress value of a fully loaded page. */
    private static final int LOADED = 100;

    @NonNull
    private final WebViewLoadingFragment fragment;

    public WebChromeClientImpl(@NonNull final WebViewLoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= LOADED && fragment.getView() != null) {
            fragment.setContentShown(true);
        }
    }
}
