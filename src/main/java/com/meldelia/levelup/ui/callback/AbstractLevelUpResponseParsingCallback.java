package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import network.upload.ApiResponse2;
import network.upload.ResponseStatus;
import com.app.sdk.ui.app.ExceptionLogger;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.shared.parse.ParseError;

import org.json.JSONException;

/**
 * {@link app.levelup.sdk.ui.callback.LevelUpWorkerCallback} base-class. This class handles common,
 * server-side errors by dispatching them to callback methods.
 *
 * @param <T> the type of result to return
 */
public abstract class AbstractLevelUpResponseParsingCallback<T extends Parcelable>
        extends AbstractParcelableLevelUpWorkerCallback<T> {

    public AbstractLevelUpResponseParsingCallback() {
    }

    @Override
    public T parseResponse(@NonNull final Context context, @NonNull final ApiResponse2 response)
            throws LevelUpWorkerFragment.ResponseException {
        // The inner try turns every failure into a ResponseException. The outer try catches each
        // one that leaves the inner block, calls onParseError once, and rethrows it unchanged.
        try {
            try {
                if (!response.isSuccessful()) {
                    // An unsuccessful response never reaches parseBody; it fails with the original
                    // response and no cause.
                    throw new LevelUpWorkerFragment.ResponseException(response, null);
                }
                return parseBody(context, response);
            } catch (final JSONException | ParseError e) {
                // Malformed JSON and ParseError are reported with an ERROR_PARSING response built
                // from the original one.
                throw new LevelUpWorkerFragment.ResponseException(
                        new ApiResponse2(ResponseStatus.ERROR_PARSING, response), e);
            } catch (final RuntimeException e) {
                // Other runtime exceptions are logged only if the application context implements
                // ExceptionLogger, and are then reported as ERROR_UNKNOWN.
                if (context.getApplicationContext() instanceof ExceptionLogger) {
                    ((ExceptionLogger) context.getApplicationContext()).logException(e);
                }
                throw new LevelUpWorkerFragment.ResponseException(
                        new ApiResponse2(ResponseStatus.ERROR_UNKNOWN, response), e);
            }
        } catch (final LevelUpWorkerFragment.ResponseException e) {
            // For wrapped failures, e.response is the new response carrying the ERROR_PARSING or
            // ERROR_UNKNOWN status, not the original.
            onParseError(context, e.response);
            throw e;
        }
    }

    /**
     * Parcelable's Constructor
     *
     * @param in parcel
     */
    public AbstractLevelUpResponseParsingCallback(@NonNull final Parcel in) {
        super(in);
    }

    @Override
    public void onResponse(@NonNull final FragmentActivity activity,
                           @NonNull final ApiResponse2 response, @Nullable final T result,
                           final boolean isTransient) {
        // Dispatches on response success alone. A successful response can still carry a null
        // result, since parseBody returns null by default.
        if (!response.isSuccessful()) {
            handleFailure(activity, response, isTransient);
        } else {
            onSuccess(activity, result, isTransient);
        }
    }

    /**
     * If the subclass chooses to parse the response, it may return the parsed object from this
     * method. If it is appropriate, it may also throw the following checked exceptions that indicate
     * problems with the response.
     *
     * {@link JSONException} is thrown by the subclass to indicate that the JSON was malformed.
     * {@link LevelUpWorkerFragment.ResponseException} can be thrown by the subclass with the given
     * response when it encounters an error parsing and validating the response body.
     *
     * @param context   reference to the parent activity adding the callback
     * @param response  the response object containing the raw response data
     * @return a parsed object
     * @throws JSONException             A JSON parse error was detected.
     * @throws LevelUpWorkerFragment.ResponseException  The response had a bad response or parsing failed.
     */
    @Nullable
    public T parseBody(@SuppressWarnings("unused") @NonNull final Context context,
                       @NonNull final ApiResponse2 response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        // Unless overridden, onSuccess always receives null.
        return null;
    }

    /**
     * Triggered when the response was not successful or could not be parsed, before the
     * {@link LevelUpWorkerFragment.ResponseException} is rethrown. Use this to clean up any
     * resources relevant to this specific response.
     * <p>
     * {@code ParseError} and {@link JSONException} are reported with an
     * {@link ResponseStatus#ERROR_PARSING} response, other {@code RuntimeException}s with an
     * {@link ResponseStatus#ERROR_UNKNOWN} response.
     *
     * @param context  reference to the parent context adding the callback
     * @param response the response object containing the raw response data
     */
    public void onParseError(@NonNull final Context context, @NonNull final ApiResponse2 response) {
    }

    /**
     * Triggered if an upgrade is needed.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param response    the response object containing the raw response data
     */
    public abstract void onUpgradeRequired(@NonNull final FragmentActivity activity,
                                           @NonNull final ApiResponse2 response);

    /**
     * Triggered if the user must log in.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param response    the response object containing the raw response data
     */
    public abstract void onLoginRequired(@NonNull final FragmentActivity activity,
                                         @NonNull final ApiResponse2 response);

    /**
     * Triggered after any failure has been handled.
     * <p>
     * It is useful to remove any placeholders like loading spinners, and re-enable any disabled
     * UI components.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param response    response used to parse status code
     * @param isTransient If true, the last retry attempt failed.
     */
    public abstract void onError(@NonNull final FragmentActivity activity,
                                 @NonNull final ApiResponse2 response,
                                 final boolean isTransient);

    /**
     * Use this error method to prompt the user with an error popup related
     * to the failed operation.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param response    response used to determine which error message to show
     * @param isTransient {@code true} if it has been determined that error is transient
     */
    public abstract void showErrorDialog(@NonNull final FragmentActivity activity,
                                         @NonNull final ApiResponse2 response,
                                         boolean isTransient);

    /**
     * Handle failed operations.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param response    response containing information on the error
     * @param isTransient If true, the last retry attempt failed.
     */
    public void handleFailure(@NonNull final FragmentActivity activity,
                              @NonNull final ApiResponse2 response, final boolean isTransient) {
        // UPGRADE is checked before LOGIN_REQUIRED, and every other failure goes to
        // showErrorDialog. onError runs after whichever branch was taken.
        if (ResponseStatus.UPGRADE == response.status) {
            onUpgradeRequired(activity, response);
        } else if (ResponseStatus.LOGIN_REQUIRED == response.status) {
            onLoginRequired(activity, response);
        } else {
            showErrorDialog(activity, response, isTransient);
        }
        onError(activity, response, isTransient);
    }

    /**
     * Triggered only when the operation was successful.
     * <p>
     * If there was an error, then {@link #showErrorDialog(FragmentActivity, ApiResponse2, boolean)},
     * {@link #onUpgradeRequired(FragmentActivity, ApiResponse2)} or
     * {@link #onLoginRequired(FragmentActivity, ApiResponse2)},
     * followed by {@link #onError(FragmentActivity, ApiResponse2, boolean)}, are called instead.
     *
     * @param activity    reference to the parent activity adding the callback
     * @param result      the result, if {@link #parseBody(Context, ApiResponse2)} was overridden
     *                    and it returned properly. May be {@code null}.
     * @param isTransient If true, a previous request to refresh some resources failed.
     */
    public void onSuccess(@NonNull final FragmentActivity activity,
                          @Nullable final T result, @SuppressWarnings("unused") final boolean isTransient) {
    }
}
