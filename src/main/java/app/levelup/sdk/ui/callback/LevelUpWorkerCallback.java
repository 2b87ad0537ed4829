package app.levelup.sdk.ui.callback;

import android.content.Context;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import network.upload.ApiResponse2;

/**
 * What a {@link LevelUpWorkerFragment} tells about the request it runs. The callback travels in
 * the fragment's arguments, so it is Parcelable and must be a static class.
 *
 * @param <T> the type the response is parsed into.
 */
public interface LevelUpWorkerCallback<T extends Parcelable> extends Parcelable {

    /**
     * Called on the main thread just before the request is sent.
     */
    void onStart(@NonNull FragmentActivity activity);

    /**
     * Called on a background thread with the response, to parse it (and store what it holds).
     *
     * @return the parsed result, or null.
     * @throws LevelUpWorkerFragment.ResponseException to replace the response with a failed one.
     */
    @Nullable
    T parseResponse(@NonNull Context context, @NonNull ApiResponse2 response)
            throws LevelUpWorkerFragment.ResponseException;

    /**
     * Called on the main thread once the response is about to be delivered.
     */
    void onFinish(@NonNull FragmentActivity activity);

    /**
     * Called on the main thread with the response and the parsed result.
     *
     * @param isTransient whether cached content for the request already existed when it was sent.
     */
    void onResponse(@NonNull FragmentActivity activity, @NonNull ApiResponse2 response,
            @Nullable T result, boolean isTransient);

    /**
     * For a paged list: called when the request for a page starts. Does nothing by default.
     */
    default void onPageStarted(@NonNull FragmentActivity activity) {
    }

    /**
     * For a paged list: called once a page has been delivered. Does nothing by default.
     */
    default void onPageLoaded(@NonNull FragmentActivity activity) {
    }

    /**
     * For a paged list: called when the next page is asked for. Does nothing by default.
     */
    default void loadNextPage(@NonNull FragmentActivity activity) {
    }
}
