/*
 * Shows online ordering in a web view. openUrl works out the URL's origin, puts a
 * WebViewLoadingFragment into the content container and then hides the progress view. A URL that
 * throws MalformedURLException leaves the progress view showing and adds no fragment.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.ui.widget.MissingViewException;

import java.net.MalformedURLException;

/**
 * Displays the online ordering webview.
 */
public class OnlineOrderingActivity extends AbstractOnlineOrderingActivity {

    /**
     * Throws MissingViewException when the layout has no android.R.id.progress view.
     */
    public void hideProgress() {
        {
            final int id = android.R.id.progress;

            final View view = findViewById(id);
            if (view == null) {
                throw new MissingViewException(this, id);
            }

            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void openUrl(@NonNull final String url) {
        try {
            // Throws MalformedURLException for an unparseable URL, which skips every step below.
            final String origin = getOrigin(url);
            final WebViewLoadingFragment webViewLoadingFragment = new WebViewLoadingFragment();
            webViewLoadingFragment.putArguments(new Bundle(), url, origin, true);

            final FragmentManager fragmentManager = getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(IdRes.levelup_activity_content, webViewLoadingFragment, webViewLoadingFragment
                    .getClass().getName());

            // Commits even after the state has been saved, so the fragment swap is not refused.
            // The trade-off is that the change may be lost if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
            // Runs only after the fragment is committed, so the progress view stays visible when
            // the URL cannot be parsed.
            hideProgress();
        } catch (final MalformedURLException e) {
            // An unparseable URL is ignored and nothing is shown.
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.levelup_activity_online_ordering);
    }
}
