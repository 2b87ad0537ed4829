/*
 * Keeps a retained fragment registered under a fixed tag and uses it to pass a Bundle from one
 * point to another. Factory.obtain, or the static obtain, finds the fragment by that tag or adds a
 * new one. setPendingBundle stores a Bundle and takePendingBundle hands it out once and clears it.
 * removeSelf removes the fragment and drops any pending Bundle.
 */
package app.ixletra.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * A Fragment which will be retained across configuration changes and which can have custom state
 * created and consumed.
 */
public final class RetainedStateFragment extends Fragment {

    public static final String TAG = "d.m.a.s.i.f.E";

    /**
     * Static, so every instance shares one pending Bundle, a later set replaces an earlier one,
     * and the Bundle outlives any single fragment instance.
     */
    public static Bundle sPendingBundle;

    public static final Factory Companion = null;

    public HashMap _$_findViewCache;

    /**
     * The constructor must set {@link Fragment#setRetainInstance(boolean)} to true so that this
     * Fragment is never recreated.
     */
    public RetainedStateFragment() {
        setRetainInstance(true);
    }

    /**
     * Sets the pending {@link Bundle}.
     *
     * @param bundle the next pending {@link Bundle}.
     */
    public final void setPendingBundle(Bundle bundle) {
        sPendingBundle = bundle;
    }

    /**
     * One-shot read: returns the stored Bundle, or null if there is none, and clears it so a
     * second call returns null.
     */
    public final Bundle takePendingBundle() {
        final Bundle returnedBundle = sPendingBundle;
        sPendingBundle = null;
        return returnedBundle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap _$_findViewCache = this._$_findViewCache;
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public final void removeSelf() {
        Fragment fragmentByTag = getFragmentManager().findFragmentByTag(TAG);
        RetainedStateFragment localObj;
        if (fragmentByTag != null) {
            localObj = ((RetainedStateFragment) fragmentByTag);
        } else {
            localObj = (null);
        }

        if (localObj != null) {
            getFragmentManager().beginTransaction().remove(localObj).commit();
            RetainedStateFragment fragment = localObj;
            // Takes pending Bundles and discards them until none is left.
            for (Bundle bundle = fragment.takePendingBundle(); bundle != null; bundle = fragment
                    .takePendingBundle()) {
            }
        }
        // Cleared again even when no fragment was found under the tag.
        sPendingBundle = null;
    }

    public static final class Factory {
        public static final RetainedStateFragment obtain(final FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
                throw null;
            }

            Object obtainingLocal;
            final Fragment fragmentByTag = fragmentManager.findFragmentByTag(TAG);
            // A fragment under the tag that is not a RetainedStateFragment counts as absent, and a
            // new one is then added under the same tag.
            if (fragmentByTag != null) {
                if (fragmentByTag instanceof RetainedStateFragment) {
                    obtainingLocal = fragmentByTag;
                } else {
                    obtainingLocal = null;
                }
                obtainingLocal = (RetainedStateFragment) obtainingLocal;
            } else {
                obtainingLocal = null;
            }

            if (obtainingLocal == null) {
                obtainingLocal = new RetainedStateFragment();
                fragmentManager.beginTransaction().add((Fragment) obtainingLocal, TAG).commit();
            }

            return (RetainedStateFragment) obtainingLocal;
        }
    }

    public static final RetainedStateFragment obtain(final FragmentManager fragmentManager)
    { return Factory.obtain(fragmentManager); }
}
