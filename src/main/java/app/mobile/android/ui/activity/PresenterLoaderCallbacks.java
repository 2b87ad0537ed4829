package app.mobile.android.ui.activity;

import android.content.Context;

import com.meldelia.levelup.ui.activity.ProcessOrderActivity;

import app.loader.callback.SingleValueCallbacks;
import app.mobile.android.ui.processorder.presenter.ProcessOrderPresenter;

/**
 * Keeps the process-order screen's presenter in a loader, so that the order being placed
 * outlives a configuration change: the presenter is built once, then handed to each new
 * activity.
 */
public final class PresenterLoaderCallbacks extends SingleValueCallbacks<ProcessOrderPresenter> {

    public final ProcessOrderActivity activity;

    public PresenterLoaderCallbacks(final Context context, final ProcessOrderActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected ProcessOrderPresenter loadValue() {
        return ProcessOrderActivity.createPresenter(activity);
    }

    @Override
    protected void onValueLoaded(final ProcessOrderPresenter presenter) {
        ProcessOrderActivity.setPresenter(activity, presenter);
    }
}
