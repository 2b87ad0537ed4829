package app.client.base.ui.activity;

import com.meldelia.levelup.ui.activity.IxleTraActivity;

import app.sdk.lib.domain.usecase.Controller;

import rx.functions.Func1;

/**
 * Lets every location result through after {@link IxleTraActivity#checkPermission}, which turns a
 * denied permission into an error.
 */
public final class LocationResultFilter implements Func1<Controller.Result, Boolean> {

    public static final LocationResultFilter INSTANCE = new LocationResultFilter();

    @Override
    public Boolean call(final Controller.Result result) {
        return Boolean.valueOf(IxleTraActivity.checkPermission(result) != null);
    }
}
