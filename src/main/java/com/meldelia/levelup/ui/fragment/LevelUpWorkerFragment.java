package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.di.util.StringFormatter;
import app.common.kit.base.util.helper.AnalyticsHelper;
import app.provider.CachedContentContract;
import network.upload.AbstractRequest;
import network.upload.ApiClient;
import network.upload.ApiResponse2;
import network.upload.HttpMethod;
import network.upload.ResponseStatus;
import app.levelup.sdk.ui.callback.LevelUpWorkerCallback;
import app.levelup.sdk.ui.helpers.cache.CacheHelper;
import app.levelup.sdk.ui.logging.AppLogger;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Headless fragment that runs one AbstractRequest off the main thread and keeps the ApiResponse2
 * and parsed result across recreation. It hands both to the callback once the fragment is resumed,
 * then removes itself. T is the parsed result type; it must be Parcelable so it can go into the
 * saved state.
 */
public final class LevelUpWorkerFragment<T extends Parcelable> extends Fragment {

    /**
     * Argument keys for the request and the callback. onAttach rejects a fragment whose arguments
     * lack either one.
     */
    public static final String REQUEST_KEY = AnalyticsHelper.getKey(
            LevelUpWorkerFragment.class, "request");

    public static final String CALLBACK_KEY = AnalyticsHelper.getKey(
            LevelUpWorkerFragment.class, "mCallback");

    /**
     * Saved-state keys written in onSaveInstanceState and read back in onCreate.
     */
    public static final String RESPONSE_KEY = AnalyticsHelper.getStateKey(
            LevelUpWorkerFragment.class, "mResponse");

    public static final String RESULT_KEY = AnalyticsHelper.getStateKey(
            LevelUpWorkerFragment.class, "mResult");

    public static final String CACHE_HELPER_KEY = AnalyticsHelper
            .getStateKey(LevelUpWorkerFragment.class, "mCacheHelper");

    /**
     * Only these statuses make deliverResponse log the response and its exception. Other statuses
     * are delivered with just the single delivery log line.
     */
    public static final List<ResponseStatus> ERROR_STATUSES = Arrays.asList(//
            ResponseStatus.ERROR_PARSING, //
            ResponseStatus.ERROR_RESPONSE_TOO_LARGE, //
            ResponseStatus.ERROR_UNKNOWN //
    );

    /**
     * {@link android.os.AsyncTask} used to run the request.
     */
    public RequestTask requestTask;

    /**
     * Maintains information on an underlying cursor for certain responses.
     */
    public CacheHelper cacheHelper;

    /**
     * Callback.
     */
    public LevelUpWorkerCallback<T> callback;

    /**
     * Method of the request (for support/debugging).
     */
    public HttpMethod requestSource;

    /**
     * Request URL (for support/debugging).
     */
    public String requestUrl;

    /**
     * The response, once received.
     */
    public ApiResponse2 response;

    /**
     * The result, once received.
     */
    public T result;

    /**
     * Lets RequestTask reach the helper of its enclosing fragment from the background thread.
     */
    public static CacheHelper getCacheHelper(LevelUpWorkerFragment fragment) {
        return fragment.cacheHelper;
    }

    /**
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     */
    public static <Q extends Parcelable> LevelUpWorkerFragment<Q> newInstance(
            @NonNull AbstractRequest request, @NonNull final LevelUpWorkerCallback<Q> callback) {

        // createArguments throws before any fragment is built if the callback class is anonymous
        // or local.
        final Bundle args = createArguments(request, callback);
        final LevelUpWorkerFragment<Q> fragment = new LevelUpWorkerFragment<>();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     * @param uri The {@link android.net.Uri} to query on completion of the request
     */
    public static <Q extends Parcelable> LevelUpWorkerFragment<Q> newInstance(
            @NonNull final AbstractRequest request,
            @NonNull final LevelUpWorkerCallback<Q> callback, final Uri uri,
            final String selection, final String[] selectionArgs) {

        final Bundle args = createArguments(request, callback);
        // These are stored next to the request and callback. onCreate passes the whole Bundle to
        // new CacheHelper(arguments). A null URI makes RequestTask skip both the cache query and
        // the cache write.
        args.putParcelable(CacheHelper.URI_KEY, uri);
        args.putString(CacheHelper.SELECTION_KEY, selection);
        args.putStringArray(CacheHelper.SELECTION_ARGS_KEY, selectionArgs);
        final LevelUpWorkerFragment<Q> fragment = new LevelUpWorkerFragment<>();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Adds the LevelUpWorkerFragment if it doesn't already exist. The request runs once the
     * fragment is resumed.
     *
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     */
    public static void addFragmentNow(@NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request, final LevelUpWorkerCallback<?> callback) {
        // The callback's class name becomes the fragment tag, so callback must not be null. A
        // second call with a callback of the same class does nothing while the first fragment is
        // still present.
        addFragmentNow(fragmentManager, request, callback, null, null, null, callback.getClass()
                .getName());
    }

    /**
     * Adds the LevelUpWorkerFragment if it doesn't already exist. The request runs once the
     * fragment is resumed.
     *
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     * @param uri The {@link android.net.Uri} to query on completion of the request.
     */
    public static void addFragmentNow(@NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request, final LevelUpWorkerCallback<?> callback,
            final Uri uri, final String selection, final String[] selectionArgs) {
        addFragmentNow(fragmentManager, request, callback, uri, selection, selectionArgs, callback
                .getClass().getName());
    }

    /**
     * Both values travel as Parcelables in the arguments Bundle, so each must be parcelable.
     * Anonymous and local callback classes are rejected with IllegalArgumentException.
     */
    public static <Q extends Parcelable> Bundle createArguments(
            @NonNull final AbstractRequest request, @NonNull final LevelUpWorkerCallback<Q> callback) {
        final Class<? extends LevelUpWorkerCallback> c = callback.getClass();
        if (c.isAnonymousClass() || c.isLocalClass()) {
            throw new IllegalArgumentException("callback must be a static class");
        }

        final Bundle args = new Bundle();
        args.putParcelable(REQUEST_KEY, request);
        args.putParcelable(CALLBACK_KEY, callback);

        return args;
    }

    /**
     * Adds the LevelUpWorkerFragment if it doesn't already exist. The request runs once the
     * fragment is resumed.
     *
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     * @param uri The {@link android.net.Uri} to query on completion of the request.
     * @param name The String to use as a fragment tag.
     */
    public static void addFragmentNow(@NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request, final LevelUpWorkerCallback<?> callback,
            final Uri uri, final String selection, final String[] selectionArgs, final String name) {
        // If a fragment with this tag already exists, the new request and callback are dropped and
        // the running one is kept.
        if (fragmentManager.findFragmentByTag(name) == null) {
            final Fragment fragment = newInstance(request, callback, uri, selection, selectionArgs);
            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, name);
            ft.commitNow();
        }
    }

    /**
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     */
    public static void addFragment(@NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request, final LevelUpWorkerCallback<?> callback) {

        addFragment(fragmentManager, request, callback, null, null, null, callback.getClass()
                .getName());
    }

    /**
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     * @param uri The {@link android.net.Uri} to query on completion of the request.
     */
    public static void addFragment(@NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request, final LevelUpWorkerCallback<?> callback,
            final Uri uri, final String selection, final String[] selectionArgs) {

        addFragment(fragmentManager, request, callback, uri, selection, selectionArgs, callback
                .getClass().getName());
    }

    /**
     * Adds the LevelUpWorkerFragment if it doesn't already exist.
     *
     * @param request The request to send to the API endpoint, required.
     * @param callback An event listener, required.
     * @param uri The {@link android.net.Uri} to query on completion of the request.
     * @param fragmentTag The String to use as a fragment tag.
     */
    public static void addFragment(@NonNull final FragmentManager fragmentManager,
            @NonNull final AbstractRequest request, final LevelUpWorkerCallback<?> callback,
            final Uri uri, final String selection, final String[] selectionArgs,
            final String fragmentTag) {

        // Same per-tag guard as addFragmentNow: an existing fragment with this tag wins.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            final Fragment fragment = newInstance(request, callback, uri, selection, selectionArgs);

            final FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragmentTag);
            ft.commit();
        }
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        final Bundle arguments = getArguments();

        // These checks fail fast at attach time. onCreate and onResume later read the callback and
        // request without null checks.
        if (null == arguments) {
            throw new IllegalArgumentException("Fragment is missing required arguments");
        }

        if (!(arguments.getParcelable(REQUEST_KEY) instanceof AbstractRequest)) {
            throw new IllegalArgumentException("Fragment arguments must contain a AbstractRequest");
        }

        if (!(arguments.getParcelable(CALLBACK_KEY) instanceof LevelUpWorkerCallback)) {
            throw new IllegalArgumentException(
                    "Fragment arguments must contain a LevelUpWorkerCallback");
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retained, so the fields, including requestTask, survive Activity recreation. onResume
        // then sees a running task and does not send a second request.
        setRetainInstance(true);

        // Get the callback from the arguments
        final Bundle arguments = getArguments();
        callback = arguments.getParcelable(LevelUpWorkerFragment.CALLBACK_KEY);

        // After a state restore, a saved null response means onResume sends the request again.
        // requestTask itself is never saved.
        if (null != savedInstanceState) {
            response = savedInstanceState.getParcelable(RESPONSE_KEY);
            result = savedInstanceState.getParcelable(RESULT_KEY);
            cacheHelper = savedInstanceState.getParcelable(CACHE_HELPER_KEY);
        } else {
            // First creation builds the helper from the arguments, including any URI, selection
            // and selection args.
            cacheHelper = new CacheHelper(arguments);
        }
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clean up any running task.
        if (null != requestTask) {
            // After cancel, AsyncTask does not call onPostExecute, so deliverResult is never
            // reached for a destroyed fragment.
            requestTask.cancel(true);
            requestTask = null;
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();

        // A stored response is always delivered first. A new request starts only when there is
        // neither a response nor a task, so resuming while the task runs just waits for
        // onPostExecute.
        if (null != response) {
            // If we have an available response, deliver it immediately.
            deliverResponse();
        } else if (null == requestTask) {
            // Notify the callback that the request is starting.
            getCallback().onStart(requireActivity());

            // Otherwise, if we haven't yet executed a task and don't have
            // a response yet, execute a new request.
            requestTask = new RequestTask();

            final Bundle arguments = getArguments();
            final AbstractRequest request =
                    arguments.getParcelable(LevelUpWorkerFragment.REQUEST_KEY);

            // requestSource and requestUrl only feed the log lines in deliverResponse.
            requestSource = request.method;

            // If the URL cannot be built, it is logged as null and the request is still executed.
            try {
                requestUrl = request.getUrl(requireContext()).toString();
            } catch (final AbstractRequest.CampaignRequestException ignored) {
                requestUrl = null;
            }

            // Run the request on the thread pool executor.
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
        }
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // A null response is saved as null, which leads to a fresh request after restore.
        outState.putParcelable(RESPONSE_KEY, response);
        outState.putParcelable(RESULT_KEY, result);
        outState.putParcelable(CACHE_HELPER_KEY, cacheHelper);
    }

    /**
     * Deliver a cached response.
     */
    public final void deliverResponse() {

        // Expects response to be set. onResume checks for it, and deliverResult stores it before
        // calling this.
        getCallback().onFinish(requireActivity());

        final ApiResponse2 response = this.response;

        final Context appContext = requireContext().getApplicationContext();

        // Logging happens only when the Application implements AppLogger; otherwise delivery
        // continues without it.
        if (appContext instanceof AppLogger) {

            final AppLogger logger = (AppLogger) appContext;

            logger.log(StringFormatter.format(
                    "Delivering response from LevelUpWorkerFragment for %s to %s", requestSource,
                    requestUrl));

            if (ERROR_STATUSES.contains(response.status)) {

                logger.log(StringFormatter.format(
                        "Unexpected error with LevelUp API request/response in %s; status %s",
                        requireActivity().getClass().getName(), response.status.toString()));

                logger.log("LevelUpResponse.toString(): " + response);

                final Exception e = response.getException();

                // An UnknownError is logged when no exception is attached, so the log still
                // carries a stack trace.
                if (null == e) {
                    logger.log(new UnknownError(
                            "LevelUpResponse error with no underlying errror traceback available."));
                } else {
                    logger.log(e);
                }
            }
        }

        // The last argument is whether the cache query in RequestTask found at least one row. It
        // is only set when a URI was given.
        getCallback().onResponse(requireActivity(), response, result,
                cacheHelper.cachedResult.get());

        // Finish with this fragment now that the response has been delivered.
        final FragmentTransaction ft = requireFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
    }

    /**
     * @return The callback, guaranteed non-null.
     */
    @NonNull
    public LevelUpWorkerCallback<T> getCallback() {

        // onCreate sets the callback from arguments already checked in onAttach. A null here means
        // this was called before onCreate.
        if (null == callback) {
            throw new AssertionError("cannot be null");
        }

        return callback;
    }

    /**
     * Extend an {@link IOException} so we can propagate the {@link ApiResponse2} with an
     * exception.
     */
    public static final class ResponseException extends IOException {
        public static final long serialVersionUID = -8791689686793357256L;

        /**
         * Response.
         */
        @NonNull
        public final ApiResponse2 response;

        /**
         * Constructor.
         *
         * @param response response with error status.
         * @param cause the cause of the exception.
         */
        public ResponseException(@NonNull final ApiResponse2 response,
                @Nullable final Exception cause) {
            // The cause is kept as the IOException cause. The response is held separately so
            // RequestTask can still deliver it.
            super(cause);

            this.response = response;
        }

        /**
         * @return the response.
         */
        @NonNull
        public ApiResponse2 getResponse() {
            return response;
        }
    }

    /**
     * Used to send a request on a background thread.
     */
    private final class RequestTask extends AsyncTask<AbstractRequest, Void, Object[]> {

        /**
         * Taken on the main thread at construction, because requireContext throws once detached.
         * The application context also keeps the task from holding the Activity.
         */
        public final Context appContext;

        public RequestTask() {
            appContext = requireContext().getApplicationContext();
        }

        @Override
        protected Object[] doInBackground(final AbstractRequest... requests) {
            // Execute the request
            final AbstractRequest request = requests[0];

            // Check whether the cache already holds content for the query.
            final CacheHelper helper = getCacheHelper(LevelUpWorkerFragment.this);
            Parcelable parsedResponse = null;

            // The cache is queried before the network call, so cachedResult reflects content
            // stored by an earlier request, not this one.
            if (null != helper.uri) {
                Cursor cursor = null;
                try {
                    cursor = appContext.getContentResolver().query(helper.uri, null,
                            helper.selection, helper.selectionArgs, null);
                    helper.cachedResult.set(cursor.getCount() > 0);
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }

            // Runs synchronously on the executor thread.
            ApiResponse2 response = ApiClient.getInstance(appContext).execute(request);

            // If parseResponse throws ResponseException, its response replaces this one.
            // parsedResponse then stays null and no cache entry is written.
            try {
                // Parse response
                parsedResponse = getCallback().parseResponse(appContext, response);

                // Store the cache entry for the query.
                final CacheHelper resultHelper = getCacheHelper(LevelUpWorkerFragment.this);

                // The cache entry is written only after a parse that did not throw. It is stamped
                // with the current time and upserted on "content_id".
                if (null != resultHelper.uri) {
                    AnalyticsHelper.upsert(appContext,
                            CachedContentContract.getContentUri(appContext),
                            CachedContentContract.toContentValues(resultHelper.uri,
                                    resultHelper.selection, resultHelper.selectionArgs,
                                    new Date()), "content_id");
                }
            } catch (final ResponseException e) {
                response = e.getResponse();
                Object[] tuple = { request, response };
            }

            // Index 0 is the response and index 1 the parsed result; onPostExecute casts in that
            // order.
            return new Object[] { response, parsedResponse };
        }

        @Override
        protected void onPostExecute(final Object[] result) {

            final Object[] tuple = result;
            super.onPostExecute(tuple);

            // Runs on the main thread, so fields written here are read safely by deliverResponse.
            deliverResult(LevelUpWorkerFragment.this,
                    (ApiResponse2) tuple[0],
                    (Parcelable) tuple[1]);
        }
    }

    /**
     * The outcome is stored even while paused. The next onResume then finds a non-null response
     * and delivers it.
     */
    public static void deliverResult(final LevelUpWorkerFragment fragment,
            ApiResponse2 response, Parcelable result) {

        fragment.response = response;
        fragment.result = result;

        if (fragment.isResumed()) {
            // Deliver right away if the fragment is still resumed.
            fragment.deliverResponse();
        }
    }
}
