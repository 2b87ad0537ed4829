package app.sdk.lib.ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import app.main.core.ui.activity.BaseActivity;

/**
 * A screen of the app reached from another one: its action bar offers the way back (up), unless a
 * subclass configures its navigation otherwise (the home screen has none).
 */
public abstract class LevelUpActivity extends BaseActivity {

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        configureNavigation(true, true);
    }

    /**
     * Configures the action bar's navigation.
     *
     * @param showListView whether the up affordance is shown.
     * @param enableNav whether the home button navigates.
     */
    public void configureNavigation(final boolean showListView, final boolean enableNav) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showListView);
            actionBar.setHomeButtonEnabled(enableNav);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
