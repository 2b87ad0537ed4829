/*
 * Shows a web page in a fragment, configured entirely by intent extras. onCreate reads the URL,
 * URL prefix and title extras. On first creation only, it sets the title and adds a
 * WebViewLoadingFragment built from them.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.sdk.lib.ui.base.LevelUpActivity;
import d.k.a.a.f.g.i_2;

/**
 * Generic WebView in a LevelUp-enabled activity.
 */
public class WebViewActivity extends LevelUpActivity {

    /**
     * URL extra.
     */
    public static final String EXTRA_URL = i_2.b(WebViewActivity.class, "url");

    /**
     * URL prefix extra.
     */
    public static final String EXTRA_URL_PREFIX = i_2.b(WebViewActivity.class, "urlPrefix");

    /**
     * Title of the page.
     */
    public static final String EXTRA_TITLE = i_2.b(WebViewActivity.class, "title");

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.levelup_activity_webview);

        final String url;
        final String urlPrefix;
        final String title;
        {
            final Intent intent = getIntent();
            // getStringExtra returns null for a missing extra, and such nulls are passed on
            // unchanged.
            url = intent.getStringExtra(EXTRA_URL);
            urlPrefix = intent.getStringExtra(EXTRA_URL_PREFIX);
            title = intent.getStringExtra(EXTRA_TITLE);
        }

        // After recreation the fragment manager already holds the fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            setTitle(title);

            final WebViewLoadingFragment webViewFragment = new WebViewLoadingFragment();
            // The fourth argument is always true here.
            webViewFragment.putArguments(new Bundle(), url, urlPrefix, true);
            // Added under its class name as the tag into the content container.
            getSupportFragmentManager().beginTransaction()
                    .add(IdRes.levelup_activity_content, webViewFragment,
                            WebViewLoadingFragment.class.getName()).commit();
        }
    }
}
