package lib.reactive;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Clears the hooks of the reactive libraries, so schedulers and error handling start from their
 * defaults.
 */
public final class RxPlugins {

    private RxPlugins() {
    }

    /**
     * Removes every hook of RxJava 1, RxJava 2 and RxAndroid.
     */
    public static void reset() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
        rx.plugins.RxJavaHooks.reset();
    }
}
