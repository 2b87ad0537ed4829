package app.ui.map.locations.transform;

import app.map.transform.ViewStateTransform;

import rx.functions.Func1;

/**
 * The state change of a loaded next page, as the page made it.
 */
public final class LoadNextPageTransform implements Func1<ViewStateTransform, ViewStateTransform> {

    @Override
    public ViewStateTransform call(final ViewStateTransform transform) {
        return transform;
    }
}
