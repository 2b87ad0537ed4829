/*
 * Shows one connected app's permissions request and lets the user accept or reject it. The request
 * comes from the fragment arguments in onAttach and can be replaced by saved state in onCreate.
 * onViewCreated fills the buttons, the description and the permission list, then starts a GET for
 * the app through a LevelUpWorkerFragment, and AppCallback puts the returned details on screen.
 * The accept and reject handlers send a PUT through PermissionsRequestSubmitCallback, which routes
 * the returned request by its state to onRequestAccepted or onRequestRejected. Both callbacks hold
 * no fragment reference and reach it only through findFragment, so the fragment must be added
 * under its class-name tag.
 */
package com.meldelia.levelup.ui.fragment.connectedapps;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meldelia.levelup.core.model.App;
import com.meldelia.levelup.core.model.Permission;
import com.meldelia.levelup.core.model.PermissionsRequest;
import com.meldelia.levelup.core.model.PermissionsRequest.State;
import com.meldelia.levelup.core.model.factory.json.AppJsonFactory;
import com.meldelia.levelup.core.model.factory.json.PermissionsRequestJsonFactory;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.callback.AbstractParcelableLevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.view.CountdownProgressView;
import com.meldelia.levelup.ui.view.SecureButton;
import com.meldelia.levelup.ui.view.WebImageView;

import com.android.volley.toolbox.ImageLoader;
import com.base.di.util.StringFormatter;
import app.common.kit.base.util.helper.AnalyticsHelper;
import com.google.gson.JsonParseException;
import network.upload.request.factory.ApiRequestConfig;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import app.provider.AppsContract;
import app.resources.strings.IdRes;
import app.loader.ImageLoaderFactory;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.location.listeners.permissions.PermissionsButtonClickListener;
import app.location.listeners.permissions.PermissionsSecureButtonListener;
import app.location.listeners.permissions.CountdownListener;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionsRequestFragment extends AbstractContentFragment {

    /**
     * Worker callback for the PUT that accepts or rejects a request. It keeps no fragment field;
     * each result is delivered to whatever fragment findFragment returns at that moment.
     */
    protected static final class PermissionsRequestSubmitCallback extends
            AbstractSubmitRequestCallback<PermissionsRequest> {
        /**
         * Parcelable creator built by the shared helper for this class, paired with the Parcel
         * constructor below.
         */
        @NonNull
        public static final Parcelable.Creator<PermissionsRequestSubmitCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
                .createParcelableCreator(PermissionsRequestSubmitCallback.class);

        /**
         * Instantiate an {@link PermissionsRequestSubmitCallback}. Use
         * {@link #submit(Fragment, PermissionsRequest, State)} to issue the actual API request.
         */
        public PermissionsRequestSubmitCallback() {
        }

        @NonNull
        @Override
        public BasicDialogFragment createErrorDialog(@NonNull final FragmentActivity activity,
                @NonNull final ApiResponse2 response) {
            // Only a 409 Conflict response gets its own dialog, with conflict-specific title and
            // message. Every other status code falls through to the parent's dialog.
            final CharSequence message, title;
            final int code = response.statusCode;
            if (HttpURLConnection.HTTP_CONFLICT == code) {
                title = activity.getText(
                        StringResourceIds.levelup_connected_apps_permissions_error_dialog_conflict_title);
                message = activity.getText(
                        StringResourceIds.levelup_connected_apps_permissions_error_dialog_conflict_message);
                return BasicDialogFragment.newInstance(title, message, true);
            } else {
                return super.createErrorDialog(activity, response);
            }
        }

        /**
         * Rebuilds the callback from a Parcel; this class adds no fields of its own, so the parent
         * restores everything.
         */
        public PermissionsRequestSubmitCallback(@NonNull final Parcel in) {
            super(in);
        }

        /**
         * Respond to a given {@link PermissionsRequest}, notifying the API.
         *
         * @param caller the {@link Fragment} object whose fragment manager hosts the worker.
         * @param request the {@link PermissionsRequest} we want to update.
         * @param newState the new permissions request state.
         */
        public static void submit(@NonNull final Fragment caller, @NonNull final PermissionsRequest request,
                @NonNull final State newState) {
            // Config with a fresh CacheRetriever, whose context and retriever are handed to the
            // ApiRequest below.
            final ApiRequestConfig config = new ApiRequestConfig(caller
                    .requireContext(), new CacheRetriever());
            final long id = request.getId();
            final JSONObject object = new JSONObject();
            final String newStateString;
            // Only ACCEPTED and REJECTED map to API events ("accept" and "reject"). Any other
            // State value throws IllegalArgumentException before any request is built or queued.
            switch (newState) {
                case ACCEPTED: {
                    newStateString = "accept";
                    break;
                }
                case REJECTED: {
                    newStateString = "reject";
                    break;
                }
                default: {
                    throw new IllegalArgumentException(StringFormatter.format("Cannot set state to %s", newState));
                }
            }
            // put declares the checked JSONException; with a constant key and a string value it is
            // rethrown unchecked instead of being declared by submit.
            try {
                object.put("event", newStateString);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            // PUT under "v15" to "permissions_requests/<id>". For example, id 42 with ACCEPTED
            // gives path "permissions_requests/42" and body {"event":"accept"}.
            @NonNull
            final ApiRequest newRequest = new ApiRequest(config.context, HttpMethod.PUT,
                    "v15", StringFormatter.format("%s/%d", "permissions_requests", id),
                    null, new JsonRequestBody(object),
                    config.retriever);
            // Queues the request in a new worker fragment on the caller's fragment manager and
            // returns at once; the outcome arrives later through this callback's methods.
            LevelUpWorkerFragment.addFragment(caller.requireFragmentManager(), newRequest,
                    new PermissionsRequestSubmitCallback());
        }

        @Override
        @Nullable
        public PermissionsRequest parseBody(@NonNull final Context context, @NonNull final ApiResponse2 response)
                throws LevelUpWorkerFragment.ResponseException {
            // A null or empty body yields a null result, which onSuccess ignores. Gson and
            // org.json parse failures are both wrapped in ResponseException together with the
            // response.
            try {
                final String body = response.body;
                if (body != null && !TextUtils.isEmpty(body)) {
                    return new PermissionsRequestJsonFactory().from(body);
                } else {
                    return null;
                }
            } catch (final JsonParseException | org.json.JSONException e) {
                throw new LevelUpWorkerFragment.ResponseException(response, e);
            }
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity activity,
                @Nullable final PermissionsRequest result, final boolean newRequest) {
            // Dispatch follows the state in the server's reply, not the state that was submitted.
            // A null result, a missing fragment, or any other state does nothing.
            if (result != null) {
                final PermissionsRequestFragment fragment = findFragment(activity);
                if (fragment != null) {
                    switch (result.getState()) {
                        case ACCEPTED: {
                            fragment.onRequestAccepted(result);
                            break;
                        }
                        case REJECTED: {
                            fragment.onRequestRejected(result);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Callback for the GET of the app's details. It puts the fragment into loading and starts the
     * countdown when the request starts, clears loading when it finishes, and passes a parsed App
     * to setApp.
     */
    protected static class AppCallback extends AbstractErrorHandlingCallback<App> {
        @NonNull
        public static final Parcelable.Creator<AppCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
                .createParcelableCreator(AppCallback.class);

        public AppCallback() {
        }

        @Override
        @Nullable
        public App parseBody(@NonNull final Context context, @NonNull final ApiResponse2 response)
                throws JSONException, LevelUpWorkerFragment.ResponseException {
            // Unlike the submit callback, an empty but non-null body still goes to the factory;
            // only a null body yields null. Parse errors propagate through the declared
            // exceptions.
            final AppJsonFactory factory = new AppJsonFactory();
            final String body = response.body;
            if (body != null) {
                return factory.from(body);
            } else {
                return null;
            }
        }

        /**
         * Runs setLoading(false) through setButtonsDisabled, ending the loading state that onStart
         * set.
         */
        @Override
        public void onFinish(@NonNull final FragmentActivity activity) {
            final PermissionsRequestFragment fragment = findFragment(activity);
            if (fragment != null) {
                setButtonsDisabled(fragment, false);
            }
        }

        /**
         * Runs setLoading(true), then starts the countdown. startCountdown looks up a view, so the
         * fragment's view must already exist when the worker starts.
         */
        @Override
        public void onStart(@NonNull final FragmentActivity activity) {
            final PermissionsRequestFragment fragment = findFragment(activity);
            if (fragment != null) {
                setButtonsEnabled(fragment, true);
                startCountdown(fragment);
            }
        }

        @Override
        public void onSuccess(@NonNull final FragmentActivity activity, @Nullable final App result,
                final boolean newRequest) {
            // The fragment is updated only when a result was parsed and the fragment is found by
            // its tag.
            if (result != null) {
                final PermissionsRequestFragment fragment = findFragment(activity);
                if (fragment != null) {
                    fragment.setApp(result);
                }
            }
        }

        public AppCallback(final @NonNull Parcel in) {
            super(in);
        }
    }

    /**
     * Listener notified about permissions request updates.
     */
    public interface PermissionsRequestListener {
        /**
         * Called when a request is toggled accepted.
         *
         * @param request the accepted request.
         */
        void onRequestAccepted(@NonNull final PermissionsRequest request);

        /**
         * Called when a request is toggled rejected.
         *
         * @param request the rejected request.
         */
        void onRequestRejected(@NonNull final PermissionsRequest request);
    }

    /**
     * Argument {@link String} key.
     */
    @NonNull
    public static final String REQUEST_ARGUMENT_KEY = AnalyticsHelper.getArgumentKey(PermissionsRequestFragment.class, "mRequest");
    /**
     * Instance state {@link String} key.
     */
    @NonNull
    public static final String REQUEST_STATE_KEY = AnalyticsHelper.getStateKey(PermissionsRequestFragment.class, "mRequest");
    /**
     * Read into a local before each notification and cleared in onDestroy, so no listener is
     * notified through this fragment after it is destroyed.
     */
    @Nullable
    public PermissionsRequestListener mListener;

    /**
     * {@link ImageLoader} for the app image.
     */
    @NonNull
    public ImageLoader mImageLoader;

    /**
     * The current {@link PermissionsRequest} we're displaying.
     */
    @NonNull
    public PermissionsRequest mRequest;

    /**
     * Click listener for the accept and reject buttons.
     */
    @NonNull
    public final View.OnClickListener mClickListener = new PermissionsButtonClickListener(this);

    /**
     * Called when the user presses the accept button.
     *
     * @param v the button that was pressed
     */
    public void onAcceptClick(@NonNull final View v) {
        // Submits with mRequest's id; the returned request replaces mRequest only on success.
        PermissionsRequestSubmitCallback.submit(this, mRequest, State.ACCEPTED);
    }

    /**
     * Pass the loading state on to {@link #setLoading(boolean)} of the given fragment.
     *
     * @param fragment the {@link PermissionsRequestFragment} to update
     * @param enabled the value passed to {@link #setLoading(boolean)}.
     */
    public static void setButtonsEnabled(@NonNull final PermissionsRequestFragment fragment,
            final boolean enabled) {
        // The boolean goes unchanged to setLoading, so the caller's value decides the state, not
        // the method name; onStart passes true here.
        fragment.setLoading(enabled);
    }

    /**
     * Pass the loading state on to {@link #setLoading(boolean)} of the given fragment.
     *
     * @param fragment the {@link PermissionsRequestFragment} to update
     * @param enabled the value passed to {@link #setLoading(boolean)}.
     */
    public static void setButtonsDisabled(@NonNull final PermissionsRequestFragment fragment,
            final boolean enabled) {
        // Same as setButtonsEnabled: the value is passed straight to setLoading; onFinish passes
        // false here.
        fragment.setLoading(enabled);
    }

    /**
     * Called when the user presses the reject button.
     *
     * @param v the button that was pressed
     */
    public void onRejectClick(@NonNull final View v) {
        // Same path as accepting, with the REJECTED event.
        PermissionsRequestSubmitCallback.submit(this, mRequest, State.REJECTED);
    }

    @Override
    public void onAttach(@NonNull final Context activity) {
        // The request argument is required. A missing Bundle or a missing parcelable throws
        // IllegalArgumentException naming the key, so the fragment must be given arguments through
        // setArguments(Bundle, PermissionsRequest) before it is attached.
        super.onAttach(activity);

        final Bundle args = getArguments();
        final PermissionsRequest request;
        if (args != null) {
            request = args.getParcelable(REQUEST_ARGUMENT_KEY);
        } else {
            request = null;
        }

        if (null == request) {
            throw new IllegalArgumentException(StringFormatter.format("Argument %s required",
                    REQUEST_ARGUMENT_KEY));
        } else {
            mRequest = request;
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach, so a saved request overrides the argument. A request
        // updated by accept or reject therefore survives recreation instead of going back to the
        // original argument; with no saved value the argument stays.
        if (savedInstanceState != null) {
            final PermissionsRequest request = savedInstanceState
                    .getParcelable(REQUEST_STATE_KEY);
            if (request != null) {
                mRequest = request;
            }
        }

        // Created on each onCreate and used by updateApp to load the app image.
        mImageLoader = ImageLoaderFactory.createImageLoader(requireContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
                LayoutRes.levelup_fragment_connected_apps_permissions, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        // Saves the current mRequest, which after a successful submit is the copy returned by the
        // server.
        outState.putParcelable(REQUEST_STATE_KEY, mRequest);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        final PermissionsRequest request = mRequest;
        final View contentView = getView();

        // Only the accept button gets a suspicious-touch listener; both buttons share the same
        // click listener and show label text taken from the request.
        final SecureButton acceptPermissionsButton =
                (SecureButton) AnalyticsHelper.findRequiredView(contentView, android.R.id.button1);
        acceptPermissionsButton.setText(request.getAcceptText());
        acceptPermissionsButton.setOnClickListener(mClickListener);
        acceptPermissionsButton
                .setOnSuspiciousTouchListener(new PermissionsSecureButtonListener(this));

        final Button rejectPermissionsButton =
                (SecureButton) AnalyticsHelper.findRequiredView(contentView, android.R.id.button2);
        rejectPermissionsButton.setText(request.getRejectText());
        rejectPermissionsButton.setOnClickListener(mClickListener);

        final TextView description =
                (TextView) AnalyticsHelper.findRequiredView(contentView,
                        IdRes.levelup_connected_apps_permissions_description);
        // The request's description is inserted into a formatted string resource instead of being
        // shown raw.
        description.setText(getString(
                StringResourceIds.levelup_connected_apps_permissions_description_format, request
                        .getDescription()));

        final ViewGroup list =
                (ViewGroup) AnalyticsHelper.findRequiredView(contentView, IdRes.levelup_connected_apps_permissions_list);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());

        // The list is emptied before filling, so running onViewCreated again does not duplicate
        // rows. An empty permission collection leaves the list empty.
        list.removeAllViews();
        for (final Permission permission : request.getPermissions()) {
            final View cell = inflater.inflate(
                    LayoutRes.levelup_list_item_permissions_request_permission, list, false);
            final TextView text = (TextView) AnalyticsHelper.findRequiredView(cell,
                    IdRes.levelup_connected_apps_permissions_permission_item);
            final SpannableString spannable = new SpannableString(permission.getDescription());
            // The bullet span covers the whole description, with an 8-pixel gap between bullet and
            // text.
            spannable.setSpan(new BulletSpan(8), 0, spannable.length(), 0);
            text.setText(spannable);
            list.addView(cell);
        }

        // Both the app id and the worker tag are taken before the lookup below.
        final long appId = mRequest.getAppId();
        final String callbackTag = AppCallback.class.getName();
        final FragmentManager fragmentManager = requireFragmentManager();

        // Only load the app if no worker for it is running yet.
        if (fragmentManager.findFragmentByTag(callbackTag) == null) {
            // Plain config with the context only, unlike the cache-retriever config used for
            // submissions.
            final Context context = requireContext();
            final ApiRequestConfig config = new ApiRequestConfig(context);
            // GET under "v15" with no body; for example, appId 7 gives path "apps/7".
            final ApiRequest apiRequest = new ApiRequest(config.context,
                    HttpMethod.GET,
                    "v15",
                    StringFormatter.format("%s/%d", "apps", appId),
                    null, null);
            // Besides the request and callback, the worker gets the apps content URI and the
            // selection "id=?" bound to the same appId as the request path.
            LevelUpWorkerFragment.addFragment(fragmentManager, apiRequest,
                    new AppCallback(), AppsContract.getContentUri(context),
                    "id=?", new String[]{String.valueOf(appId)});
        }
    }

    /**
     * Set the arguments on a {@link Fragment}.
     *
     * @param args {@link Bundle} to set arguments on.
     * @param request the {@link PermissionsRequest} this fragment represents.
     */
    public void setArguments(@NonNull final Bundle args, @NonNull final PermissionsRequest request) {
        // The same Bundle object is kept as the arguments, so the request put in afterwards is
        // still visible to onAttach.
        super.setArguments(args);
        args.putParcelable(REQUEST_ARGUMENT_KEY, request);
    }

    /**
     * Update the connected app information.
     *
     * @param app the new {@link App}.
     */
    public void updateApp(@NonNull final App app) {
        // Needs the fragment's view to exist, since required views are looked up in it; it is
        // reached from AppCallback.onSuccess through setApp.
        final View contentView = getView();
        getResources();

        TextView description =
                (TextView) AnalyticsHelper.findRequiredView(contentView,
                        IdRes.levelup_connected_apps_permissions_app_description);
        description.setText(app.getDescription());

        final WebImageView image =
                (WebImageView) AnalyticsHelper.findRequiredView(contentView, IdRes.levelup_connected_apps_permissions_app_image);
        final String url = app.getImageUrl();
        // A null image URL leaves the image view unchanged.
        if (url != null) {
            image.setImageUrl(url, mImageLoader);
        }

        // The title combines the app_name resource with the connected app's name and goes on the
        // support action bar, so the host must be an AppCompatActivity.
        final String title = getString(
                StringResourceIds.levelup_connected_apps_permissions_title_format,
                getString(StringResourceIds.app_name), app.getName());
        final ActionBar bar =
                ((AppCompatActivity) requireActivity()).getSupportActionBar();
        bar.setTitle(title);
    }

    /**
     * Update the connected app information.
     *
     * @param app the new {@link App}.
     */
    public void setApp(@NonNull final App app) {
        // Delegates directly to updateApp.
        updateApp(app);
    }

    /**
     * Show the countdown timer on the {@link CountdownProgressView}.
     *
     * @param fragment the {@link PermissionsRequestFragment}
     */
    public static void startCountdown(@NonNull final PermissionsRequestFragment fragment) {
        // The countdown view is looked up in the fragment's view. Its listener receives the
        // fragment, that view and the current activity.
        final View view = fragment.getView();
        final CountdownProgressView countdownProgressView =
                (CountdownProgressView) AnalyticsHelper.findRequiredView(view,
                        IdRes.levelup_connected_apps_permissions_timeout);
        final FragmentActivity activity = fragment.getActivity();
        countdownProgressView.startCountdown(2, new CountdownListener(fragment, view,
                activity));
    }

    /**
     * @param activity the activity to look at.
     * @return the relevant {@link PermissionsRequestFragment}, or {@code null} if it could not be
     * found.
     */
    @Nullable
    public static PermissionsRequestFragment findFragment(
            @NonNull final FragmentActivity activity) {
        // Looks the fragment up by its class name as tag. If it was added under another tag, this
        // returns null and every callback above skips its work.
        return (PermissionsRequestFragment) activity.getSupportFragmentManager().findFragmentByTag(
                PermissionsRequestFragment.class.getName());
    }

    /**
     * Set the listener that will be notified about Permissions request updates.
     *
     * @param listener A listener to notify about updated permissions requests.
     */
    public void setListener(@Nullable final PermissionsRequestListener listener) {
        // Replaces any previous listener; passing null stops notifications.
        mListener = listener;
    }

    /**
     * Called when the request has been rejected.
     *
     * @param request the rejected request
     */
    public void onRequestRejected(@NonNull final PermissionsRequest request) {
        // Stores the server's copy first, so saved state and any later submit use it, then shows a
        // long toast and notifies the listener if one is set.
        mRequest = request;

        Toast.makeText(requireContext(), StringResourceIds.levelup_connected_apps_permissions_request_rejected_toast, Toast.LENGTH_LONG).show();

        final PermissionsRequestListener listener = mListener;
        if (null != listener) {
            listener.onRequestRejected(request);
        }
    }

    /**
     * Called when the request has been accepted.
     *
     * @param request the accepted request
     */
    public void onRequestAccepted(@NonNull final PermissionsRequest request) {
        // Same order as onRequestRejected: store the returned request, show the accepted toast,
        // then notify the listener if present.
        mRequest = request;

        Toast.makeText(requireContext(), StringResourceIds.levelup_connected_apps_permissions_request_accepted_toast, Toast.LENGTH_LONG).show();

        final PermissionsRequestListener listener = mListener;
        if (null != listener) {
            listener.onRequestAccepted(request);
        }
    }
}
