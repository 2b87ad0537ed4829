package com.meldelia.levelup.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.IdRes;
import app.resources.strings.LayoutRes;
import app.location.listeners.WebChromeClientImpl;
import app.location.listeners.WebViewClientImpl;

/**
 * A fragment that loads and displays a URL in a web view.
 */
public final class WebViewLoadingFragment extends AbstractContentFragment {

    public static final String javaScriptEnabledArgKey = AnalyticsHelper.argKey(
            WebViewLoadingFragment.class, "isJavaScriptEnabled");

    public static final String internalUrlsPrefixArgKey = AnalyticsHelper.argKey(
            WebViewLoadingFragment.class, "internalUrlsPrefix");

    /**
     * Separate from urlStateKey. A saved URL takes precedence over the argument in onCreate.
     */
    public static final String urlArgKey = AnalyticsHelper.argKey(WebViewLoadingFragment.class, "mUrl");

    public static final String urlStateKey = AnalyticsHelper.stateKey(WebViewLoadingFragment.class,
            "mUrl");

    public String mUrl;

    public WebView mWebView;

    /**
     * Constructor.
     */
    public WebViewLoadingFragment() {
    }

    /**
     * @param args The bundle to add arguments to.
     * @param url The url to load into the web view.
     * @param internalUrlsPrefix the prefix of internal URLs.
     * @param isJavaScriptEnabled Whether or not JavaScript is enabled for the web view.
     */
    public void putArguments(final Bundle args, final String url,
            final String internalUrlsPrefix, final boolean isJavaScriptEnabled) {
        super.setArguments(args);
        args.putString(urlArgKey, url);
        args.putString(internalUrlsPrefixArgKey, internalUrlsPrefix);
        args.putBoolean(javaScriptEnabledArgKey, isJavaScriptEnabled);
    }

    /**
     * Launch an external URL reference.
     *
     * @param url the URL to launch
     */
    public void launchExternalUrl(final String url) {
        // Failures are swallowed: with no app to handle the URI, or a SecurityException, nothing
        // happens and the user sees no message.
        final Intent externalUrlLaunchIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(url));
        try {
            startActivity(externalUrlLaunchIntent);
        } catch (final ActivityNotFoundException e) {
            // nothing to do
        } catch (final SecurityException e) {
            // nothing to do.
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins, so after a restore the saved mUrl is used, not the original argument.
        // mUrl stays null if neither is present.
        if (null != savedInstanceState) {
            mUrl = savedInstanceState.getString(urlStateKey);
        } else if (null != getArguments()) {
            mUrl = getArguments().getString(urlArgKey);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // mWebView still refers to the previous view's web view when the view is recreated. It
        // must be destroyed here because onViewCreated overwrites the reference.
        if (null != mWebView) {
            // Release the previous web view, if any.
            mWebView.destroy();
        }

        final View view = inflater.inflate(LayoutRes.levelup_fragment_webview_loading, container,
                false);

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        return view;
    }

    @Override
    public void onDestroy() {
        if (null != mWebView) {
            mWebView.destroy();
            // Cleared so that it is not destroyed a second time.
            mWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Assumes onViewCreated has run. A null mWebView throws NullPointerException here and in
        // onResume.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // The web view is resumed before super, the reverse of onPause.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saved so that onCreate restores this URL in preference to the argument.
        outState.putString(urlStateKey, mUrl);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        mWebView = (WebView) AnalyticsHelper.viewById(view, IdRes.levelup_fragment_content);

        final Bundle args = getArguments();
        // JavaScript stays off when arguments are missing or the flag is absent.
        final boolean isJavaScriptEnabled = null != args
                && args.getBoolean(javaScriptEnabledArgKey, false);

        // By default, WebView does not interact with JavaScript - setJavaScriptEnabled() must be
        // called.
        mWebView.getSettings().setJavaScriptEnabled(isJavaScriptEnabled);

        // Enable DOM storage.
        mWebView.getSettings().setDomStorageEnabled(true);

        // setMixedContentMode and setAcceptThirdPartyCookies only exist from API 21 onward, so
        // they are called only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allow passive insecure content, but not insecure scripts, for versions of
            // Android >= 5.0.
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // Allow third party cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }

        mWebView.setWebChromeClient(new WebChromeClientImpl(this));
        // The client receives the full arguments, including the internal URLs prefix, which this
        // class does not read itself.
        mWebView.setWebViewClient(new WebViewClientImpl(this, args));

        // mUrl may be null if neither saved state nor arguments supplied it.
        mWebView.loadUrl(mUrl);

        // Transparent, so the layout behind the web view shows through.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
    }
}
