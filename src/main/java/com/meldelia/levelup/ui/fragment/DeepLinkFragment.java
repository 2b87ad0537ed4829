package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import app.location.listeners.CampaignLinkHandler;
import app.location.listeners.PayLinkHandler;
import app.location.listeners.ReferLinkHandler;
import app.provider.OAuthContract;
import app.provider.ScanUris;
import app.resources.strings.LayoutRes;
import app.resources.strings.StringResourceIds;
import app.util.IdGenerator;
import d.k.a.a.f.g.i_2;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Routes various app links to their appropriate activities. Always finishes on launch.
 */
public final class DeepLinkFragment extends AbstractContentFragment
{
    /**
     * Simple interface for handling individual link cases.
     */
    public interface LinkHandler
    {
        /**
         * The specified {@link Intent} and {@link Uri} will be routed to an internal activity.
         *
         * @param uri the data {@link Uri} for the given link.
         * @param intent the {@link Intent} that was passed to our activity.
         * @throws LinkParameterException if the link is in an invalid format.
         */
        void handle(@NonNull Uri uri, @NonNull Intent intent) throws LinkParameterException;
    }

    /**
     * Used for reporting that a URI itself was malformed in some manner, or one or more of the
     * required parameters was missing or invalid.
     */
    private static final class LinkParameterException extends Exception
    {
        public static final long serialVersionUID = 7021281550520818920L;

        /**
         * Creates a new exception instance specifying the message.
         *
         * @param message the exception's message.
         */
        public LinkParameterException(final String message)
        {
            super(message);
        }
    }

    /**
     * Maintains a map of link hosts to {@link LinkHandler}s for routing.
     */
    private static final class LinkRouter
    {
        /**
         * The handlers for particular hosts.
         */
        public final HashMap<String, LinkHandler> handlers = new HashMap<>();

        /**
         * The {@link Context} to use when resolving host string ids.
         */
        public final Context context;

        /**
         * Creates a new link router using the specified {@link Context} for resolving string
         * resources.
         *
         * @param newContext the {@link Context} to use.
         */
        public LinkRouter(final Context newContext)
        {
            context = newContext;
        }

        /**
         * Extracts the "host" from the specified {@link Uri}.
         *
         * @param uri the {@link Uri} to extract from.
         * @return the extracted host string in lower case, or null if there is none.
         */
        public static String extractHost(@NonNull final Uri uri)
        {
            final String host;

            if (uri.isRelative())
            {
                final List<String> pathSegments = uri.getPathSegments();

                if (pathSegments.isEmpty())
                {
                    host = null;
                }
                else
                {
                    host = pathSegments.get(0);
                }
            }
            else
            {
                host = uri.getHost();
            }

            if (null != host)
            {
                // Locale.US keeps the lowercasing independent of the device locale, so hosts like
                // "PAY" still match "pay" under a Turkish locale.
                return host.toLowerCase(Locale.US);
            }
            else
            {
                Object[] objArr = { uri };
                return null;
            }
        }

        /**
         * Registers the specified {@link LinkHandler} for the given host.
         *
         * @param hostResourceId the target host string resource id.
         * @param handler the link handler to register.
         * @throws IllegalArgumentException if a host is already registered.
         */
        public void registerHandler(final int hostResourceId, final LinkHandler handler)
        {
            // Lowercased the same way as extractHost, so host lookups are case-insensitive.
            final String host = context.getString(hostResourceId).toLowerCase(Locale.US);

            // Registering a host twice throws instead of replacing the earlier handler.
            if (handlers.containsKey(host))
            {
                throw new IllegalArgumentException("Handler already registered for this host.");
            }

            handlers.put(host, handler);
        }

        /**
         * Given a URI, this will route it to the appropriate activity.
         *
         * @param intent the {@link Intent} for which we are routing.
         *
         * @return `true` if the link was handled, `false` if not.
         */
        public boolean route(@NonNull final Intent intent)
        {
            final String host;

            final Uri data = intent.getData();

            if (null != data)
            {
                host = extractHost(data);
            }
            else
            {
                host = null;
            }

            // A link counts as routed only if a handler exists and returns without a
            // LinkParameterException. Other exceptions from a handler propagate.
            boolean success = false;

            if (null != host)
            {
                final LinkHandler handler = handlers.get(host);

                if (null != handler)
                {
                    try
                    {
                        Uri extractedData = intent.getData();

                        // Data is non-null whenever a host was found. Uri.EMPTY only keeps the
                        // handler's non-null contract.
                        if (null == extractedData)
                        {
                            extractedData = Uri.EMPTY;
                        }

                        handler.handle(extractedData, intent);

                        success = true;
                    }
                    catch (final LinkParameterException e)
                    {
                        success = false;
                    }
                }
            }

            if (!success)
            {
                Object[] objArr = { intent, host };
            }

            return success;
        }
    }

    /**
     * The loader id associated with the loyalty enabled query {@link CursorLoader}.
     */
    public static final int loaderId = IdGenerator.nextId();

    /**
     * The router for directing deep links to appropriate handlers.
     */
    public LinkRouter linkRouter;

    /**
     * If the user is not logged in, then this explains the error. The current instance of the
     * activity is terminated immediately.
     */
    public static void showLoginRequired(@NonNull final DeepLinkFragment fragment)
    {
        final Context appContext = fragment.requireContext();

        Toast.makeText(appContext, fragment.getString(StringResourceIds.levelup_app_link_login_required), Toast.LENGTH_LONG).show();

        final Activity activity = fragment.requireActivity();

        i_2.a(activity,
                i_2.a(appContext,
                        StringResourceIds.levelup_activity_main));

        activity.finish();
    }

    /**
     * If the user is logged in, then the incoming link will be routed to an activity.
     */
    public static void routeLaunchIntent(@NonNull final DeepLinkFragment fragment)
    {
        final Activity activity = fragment.requireActivity();

        final Intent launchIntent = activity.getIntent();

        i_2.a(launchIntent);

        // The routing result is ignored; the activity finishes whether or not the link was
        // handled.
        fragment.linkRouter.route(launchIntent);

        activity.finish();
    }

    /**
     * Must list the same hosts registered in onCreate. The resource strings are compared without
     * lowercasing while extractHost always lowercases, so they only match if stored in lower case.
     */
    public static boolean isSupportedHost(@NonNull final Context context, @NonNull final Uri launchUrl)
    {
        String host = LinkRouter.extractHost(launchUrl);

        return context.getString(StringResourceIds.levelup_app_url_host_campaign_lowercase).equals(host) ||
                context.getString(StringResourceIds.levelup_app_url_host_gift_card_order).equals(host) ||
                context.getString(StringResourceIds.levelup_app_url_host_pay).equals(host) ||
                context.getString(StringResourceIds.levelup_app_url_host_refer_a_friend).equals(host);
    }

    /**
     * Stores the intent's data string as a scan and opens the claim activity. Does nothing if the
     * intent has no data.
     *
     * @param activity the activity used to store the scan and start the claim activity.
     * @param intent the intent holding the link.
     */
    public static void openClaimFromIntent(@NonNull final Activity activity,
            @NonNull final Intent intent)
    {
        final String uri = intent.getDataString();

        // A null or empty data string stores nothing and starts no activity.
        if (!TextUtils.isEmpty(uri))
        {
            final Uri claim = ScanUris.getContentUri(activity);

            final ContentValues scanValues = ScanUris.toContentValues(uri);

            // The scan is stored before the claim activity is started.
            activity.getContentResolver().insert(claim, scanValues);

            final Intent claimActivityIntent =
                    i_2.a(activity,
                            activity.getString(StringResourceIds.levelup_activity_claim));

            i_2.a(activity, claimActivityIntent);
        }
    }

    /**
     * Starts the loader that checks whether a user is logged in.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState)
    {
        // Sets the flag that super.onActivityCreated would set. The fragment framework throws if
        // it is still false after this callback.
        super.onActivityCreated(savedInstanceState);

        // Started only after the activity exists. The row count it returns decides between routing
        // the link and showing the login notice.
        LoaderManager.getInstance(this).initLoader(loaderId, null,
                new CursorLoaderCallbacks());
    }

    /**
     * The link router is created and handlers are attached for the various supported deep links.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        linkRouter = new LinkRouter(requireContext());

        linkRouter.registerHandler(StringResourceIds.levelup_app_url_host_campaign_lowercase, new CampaignLinkHandler(this));
        linkRouter.registerHandler(StringResourceIds.levelup_app_url_host_gift_card_order, new GiftCardOrderLinkHandler());
        linkRouter.registerHandler(StringResourceIds.levelup_app_url_host_pay, new PayLinkHandler(this));
        linkRouter.registerHandler(StringResourceIds.levelup_app_url_host_refer_a_friend, new ReferLinkHandler(this));
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState)
    {
        return inflater.inflate(LayoutRes.levelup_fragment_deep_link, container,
                false);
    }

    /**
     * Disable the progress field at first since we are going to immediately go finish this instance
     * of the activity.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        setContentShown(false);
    }

    /**
     * Handles a gift card order request.
     */
    final class GiftCardOrderLinkHandler implements LinkHandler
    {
        @Override
        public void handle(@NonNull final Uri giftCardOrderUri, @NonNull final Intent intent) throws LinkParameterException
        {
            final String merchantIdString = giftCardOrderUri.getQueryParameter("merchant_id");
            try
            {
                // Only validates the value; the parsed number is discarded. A missing merchant_id
                // also throws NumberFormatException, so it is reported as malformed.
                Long.valueOf(merchantIdString);
            }
            catch (final NumberFormatException e)
            {
                final String message = String.format(Locale.US, "%s parameter malformed", "merchant_id");
                final LinkParameterException linkParameterException = new LinkParameterException(message);
                linkParameterException.initCause(e);
                throw linkParameterException;
            }

            final String merchantName = giftCardOrderUri.getQueryParameter("merchant_name");

            // merchant_name must be present, but an empty value is accepted.
            if (null == merchantName)
            {
                throw new LinkParameterException(String.format(Locale.US, "missing %s parameter", "merchant_name"));
            }

            final Intent orderGiftCardIntent = i_2.a(requireContext(), StringResourceIds.levelup_activity_gift_card_order);

            i_2.a(requireActivity(), orderGiftCardIntent);
        }
    }

    /**
     * Helper class used to query the database to see if a user is currently logged in.
     */
    private final class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
    {
        @Override
        public Loader<Cursor> onCreateLoader(final int id, final Bundle args)
        {
            final Context context = requireContext();
            final Uri uri = OAuthContract.getContentUri(context);
            // Only the row count is requested; a nonzero count is taken to mean a user is logged
            // in.
            final String[] projection = {
                    "_count",
            };

            return new CursorLoader(context, uri, projection,
                    null, null, null);
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data)
        {
            // Results that arrive while the activity is finishing are ignored, so the activity is
            // never finished or routed twice.
            if (!requireActivity().isFinishing())
            {
                Object[] objArr = {
                        loader.getId(), null,
                };

                data.moveToFirst();

                final int count = data.getInt(data.getColumnIndexOrThrow("_count"));

                // A zero count shows the login notice and returns to the main activity instead of
                // routing the link.
                if (0 != count)
                {
                    routeLaunchIntent(DeepLinkFragment.this);
                }
                else
                {
                    showLoginRequired(DeepLinkFragment.this);
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull final Loader<Cursor> loader)
        {
        }
    }
}
