/*
 * Shows the menu screen. onCreate registers a worker fragment that runs an app-constants request
 * and saves the result to the AppConstantsContract content URI. onStart starts a loader driven by
 * MenuLoaderCallbacks. openMenuUrl adds a web view fragment for the menu URL at most once and
 * hides the progress view.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.loader.app.LoaderManager;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

import app.common.android.shared.helper.util.AnalyticsHelper;
import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.RequestUtils;
import network.upload.request.factory.AppConstantsRequestFactory;
import app.provider.AppConstantsContract;
import app.main.core.ui.R;
import app.main.core.ui.activity.BaseActivity;
import app.main.core.ui.activity.MenuLoaderCallbacks;
import app.util.IdGenerator;

public class MenuActivity extends BaseActivity {

    private static final int loaderId = IdGenerator.generateId();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_menu);

        setTitle(R.string.levelup_title_menu);

        // The request is built from the API key and the user id, narrowed to int for the factory.
        final ApiResponse key =
                new AppConstantsRequestFactory(this, new CacheRetriever())
                        .build(RequestUtils.getApiKey(this), (int) AnalyticsHelper.getUserId(this));
        final AppConstantsRefreshCallback callback =
                new AppConstantsRefreshCallback(key, AppConstantsRefreshCallback.class.getName());
        LevelUpWorkerFragment.addFragment(getSupportFragmentManager(), key,
                callback, AppConstantsContract.getContentUri(getApplicationContext()), null, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start. initLoader reuses the loader already registered under loaderId
        // rather than creating another.
        LoaderManager.getInstance(this).initLoader(loaderId, null, new MenuLoaderCallbacks(this, this));
    }

    /**
     * Opens a webview fragment pointing to the menu URL.
     */
    public final void openMenuUrl(final AppConstants appConstants) {

        final String menuUrl = appConstants.getMenuUrl();
        // With no menu URL nothing is added and the progress view stays as it is.
        if (null != menuUrl) {
            final String fragmentTag = WebViewLoadingFragment.class.getName();

            // The tag check keeps repeated calls from stacking a second web view.
            if (null == getSupportFragmentManager().findFragmentByTag(fragmentTag)) {
                final WebViewLoadingFragment fragment = new WebViewLoadingFragment();

                fragment.putArguments(new Bundle(), menuUrl,
                        getString(R.string.levelup_url_menu_internal_prefix), true);

                // commitAllowingStateLoss lets the add go through even after the activity state
                // has been saved, at the cost that the transaction may be lost if that state is
                // restored.
                getSupportFragmentManager().beginTransaction().add(R.id.levelup_activity_content, fragment, fragmentTag)
                        .commitAllowingStateLoss();

                final View view = findViewById(android.R.id.progress);
                // The layout may have no progress view, so the lookup can return null.
                if (null != view) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
