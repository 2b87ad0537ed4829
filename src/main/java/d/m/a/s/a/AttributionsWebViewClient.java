package d.m.a.s.a;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.meldelia.levelup.ui.activity.AttributionsActivity;

/**
 * Keeps the attributions page in its web view and opens the links it holds (the projects'
 * sites and licences) outside the app.
 */
public final class AttributionsWebViewClient extends WebViewClient {

    @NonNull
    private final AttributionsActivity activity;

    public AttributionsWebViewClient(@NonNull final AttributionsActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (final ActivityNotFoundException e) {
            // No app opens the link: it stays where it is.
        }
        return true;
    }
}
