/*
 * Displays third-party attribution text in a WebView. On the first resume a background task reads
 * two raw resources, joins their lines between body tags, and base-64 encodes the result. When the
 * task finishes, it loads the data straight away if the activity is resumed; otherwise it parks
 * the data in mEncodedAttributionHtml for the next onResume. mDidLoadAttributionHtml records that
 * loading has finished, so later resumes do not start the task again. The flag and any pending
 * HTML are saved alongside the WebView's own state.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.resources.strings.R;
import d.m.a.s.a.AttributionsWebViewClient;
import app.sdk.lib.ui.base.LevelUpActivity;
import app.ui.widget.MissingViewException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

/**
 * An activity that shows the third-party attributions.
 */
public class AttributionsActivity extends LevelUpActivity {

    /**
     * The declared UTF-8 charset matches the bytes the task encodes with Charset "UTF-8".
     */
    private static final String ATTRIBUTIONS_MIME = "text/html; charset=UTF-8;";
    private static final String ATTRIBUTIONS_HTML_OPENER = "<body>";
    private static final String ATTRIBUTIONS_HTML_CLOSER = "</body>";

    /**
     * This value tells loadData that the data argument is base-64, which matches the Base64
     * encoding done in doInBackground.
     */
    private static final String ATTRIBUTIONS_ENCODE_METHOD = "base64";

    /**
     * Saved-state key for the base-64 encoded attribution HTML.
     */
    public static final String ATTRIBUTIONS_HTML_KEY = AnalyticsHelper.buildFieldKey(AttributionsActivity.class,
            "mEncodedAttributionHtml");

    /**
     * Saved-state key for the loaded flag. onCreate reads it back, so a recreated activity does
     * not start the load task again.
     */
    public static final String ATTRIBUTIONS_LOADED_KEY = AnalyticsHelper.buildFieldKey(AttributionsActivity.class,
            "mDidLoadAttributionHtml");

    /**
     * The {@link WebView} that displays the content.
     */
    public WebView mWebView;

    /**
     * Indicates whether the activity is currently resumed.
     */
    public boolean mIsResumed;

    /**
     * Base-64 encoded attribution HTML that was loaded while the activity was not resumed.
     */
    public String mEncodedAttributionHtml;

    /**
     * Indicates whether we've already loaded the attribution HTML.
     */
    public boolean mDidLoadAttributionHtml;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.levelup_activity_attributions);
        setTitle(R.string.levelup_title_attributions);

        final int contentId = R.id.levelup_activity_content;
        final View contentView = findViewById(contentId);
        if (contentView == null) {
            // The layout must provide this view, because it is cast to WebView and used throughout
            // the activity.
            throw new MissingViewException(this, contentId);
        }
        mWebView = (WebView) contentView;
        mWebView.setWebViewClient(new AttributionsWebViewClient(this));

        // Only the two fields are restored here. The WebView's own state is restored separately in
        // onRestoreInstanceState.
        if (savedInstanceState != null) {
            mEncodedAttributionHtml = savedInstanceState.getString(ATTRIBUTIONS_HTML_KEY);
            mDidLoadAttributionHtml = savedInstanceState.getBoolean(ATTRIBUTIONS_LOADED_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;

        // If the flag is set but nothing is pending, the HTML was already delivered to the
        // WebView, so nothing is loaded again.
        if (mDidLoadAttributionHtml) {
            if (mEncodedAttributionHtml != null) {
                mWebView.loadData(
                        mEncodedAttributionHtml,
                        ATTRIBUTIONS_MIME,
                        ATTRIBUTIONS_ENCODE_METHOD);
                // Blank out the string so that we don't continuously reload.
                mEncodedAttributionHtml = null;
            }
        } else {
            // A new task is created on each call. The flag only flips in onPostExecute, so until
            // then every resume reaches this branch.
            new AttributionsLoadTask(this).execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the flag cleared, a result that arrives while paused is stored for the next
        // onResume instead of being loaded into the WebView.
        mIsResumed = false;
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores what the WebView saved in onSaveInstanceState.
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's state goes into the same bundle as the two fields written after it.
        mWebView.saveState(outState);
        outState.putString(ATTRIBUTIONS_HTML_KEY, mEncodedAttributionHtml);
        outState.putBoolean(ATTRIBUTIONS_LOADED_KEY, mDidLoadAttributionHtml);
    }

    /**
     * Loads the attribution HTML off the main thread and encodes it as base-64.
     */
    private static class AttributionsLoadTask extends AsyncTask<Void, Void, String> {

        /**
         * A weak reference keeps the task from holding a destroyed activity. When get() returns
         * null, the result is dropped.
         */
        public final WeakReference<AttributionsActivity> mActivityRef;

        public final Context mAppContext;

        public AttributionsLoadTask(final AttributionsActivity activity) {
            mActivityRef = new WeakReference<>(activity);
            // The application context is captured up front so the background thread can read
            // resources without touching the activity.
            mAppContext = activity.getApplicationContext();
        }

        /**
         * Appends the lines of a raw resource to {@code sb}, closing the resource afterwards.
         */
        public static StringBuilder concatenateLines(
                final Context context, final int resId, final StringBuilder sb) {

            // readLine drops line terminators, so lines are appended with nothing between them;
            // for example, a resource holding "ab\ncd" adds "abcd". A read error stops reading,
            // and whatever was appended so far is kept.
            InputStream is = null;
            BufferedReader in = null;
            try {
                is = context.getResources().openRawResource(resId);
                in = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
            } catch (final IOException e) {
                // No-op.
            } finally {
                // Both the stream and the reader are closed. Any IOException thrown while closing
                // is ignored.
                try {
                    if (null != is) {
                        is.close();
                    }
                    if (null != in) {
                        in.close();
                    }
                } catch (final IOException e) {
                    // No-op.
                }
            }
            return sb;
        }

        @Override
        public String doInBackground(final Void... voids) {
            // The result is "<body>", then the lines of attributions, then the lines of
            // additional_attributions, then "</body>".
            final StringBuilder builder = new StringBuilder(ATTRIBUTIONS_HTML_OPENER);
            concatenateLines(mAppContext, R.raw.attributions, builder);
            concatenateLines(mAppContext, R.raw.additional_attributions, builder);
            builder.append(ATTRIBUTIONS_HTML_CLOSER);
            final String attributionHtml = builder.toString();
            // The HTML is encoded as UTF-8 bytes before base-64 encoding, which matches the
            // charset declared in ATTRIBUTIONS_MIME.
            final byte[] attributionBytes = attributionHtml.getBytes(Charset.forName("UTF-8"));
            return Base64.encodeToString(attributionBytes, Base64.DEFAULT);
        }

        @Override
        public void onPostExecute(final String result) {
            final AttributionsActivity activity = mActivityRef.get();
            if (null != activity) {
                // The flag is set whichever way the result is delivered, so no further task starts
                // after this point.
                activity.mDidLoadAttributionHtml = true;
                // If the activity is resumed, the WebView is loaded immediately. Otherwise the
                // result waits in mEncodedAttributionHtml for onResume.
                if (activity.mIsResumed) {
                    activity.mWebView.loadData(
                            result, ATTRIBUTIONS_MIME, ATTRIBUTIONS_ENCODE_METHOD);
                } else {
                    activity.mEncodedAttributionHtml = result;
                }
            }
        }
    }
}
