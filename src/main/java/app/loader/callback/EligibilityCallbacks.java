package app.loader.callback;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.PaymentEligibilityLoader;

import network.upload.ApiResponse;
import network.upload.CacheRetriever;
import network.upload.request.factory.PaymentTokenRequestFactory;

/**
 * Loader callbacks which retrieve the payment eligibility of the payment token and then the
 * fulfillment types.
 */
public abstract class EligibilityCallbacks implements
        LoaderManager.LoaderCallbacks<Boolean> {

    /**
     * Whether the result has already been handed to {@link #onEligibilityResult} since the last
     * reset.
     */
    public boolean loading;

    public final Context context;

    public EligibilityCallbacks(Context context) {
        this.context = context;
    }

    /**
     * @return Whether the loaded eligibility should be handled.
     */
    protected abstract boolean isEligible();

    /**
     * Called if the user is ineligible.
     */
    protected void onIneligible() {
        // default no-op.
    }

    /**
     * Called if the user is eligible.
     */
    protected void onEligible() {
        // default no-op.
    }

    @Override
    public void onLoadFinished(final Loader<Boolean> loader, final Boolean data) {
        final Boolean eligible = data;

        // When isEligible is false, nothing runs and loading stays unchanged.
        if (isEligible()) {
            // A null result, from an empty eligibility cursor, calls neither hook but is still
            // passed to onEligibilityResult.
            if (null != eligible) {
                if (eligible) {
                    onEligible();
                } else {
                    onIneligible();
                }
            }

            // The eligibility hooks above run on every load, but the fetch and onEligibilityResult
            // run only once until the loader is reset.
            if (!loading) {
                loading = true;
                final ApiResponse response = new
                        PaymentTokenRequestFactory(context, new CacheRetriever()).build();
                onEligibilityResult(eligible, response);
            }
        }
    }

    protected abstract void onEligibilityResult(Boolean eligible, ApiResponse response);

    @Override
    public Loader<Boolean> onCreateLoader(final int id, final Bundle args) {
        return new PaymentEligibilityLoader(context);
    }

    @Override
    public void onLoaderReset(final Loader<Boolean> loader) {
        // This lets the next load fetch and report again.
        this.loading = false;
    }
}
