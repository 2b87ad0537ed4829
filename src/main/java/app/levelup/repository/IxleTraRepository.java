package app.levelup.repository;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.cursor.UserCursorFactory;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.ixletra.CompletedOrder;
import com.meldelia.levelup.core.model.ixletra.IxleTraCartItem;
import com.meldelia.levelup.core.model.ixletra.IxleTraConfiguration;
import com.meldelia.levelup.core.model.ixletra.Order;
import com.meldelia.levelup.core.model.ixletra.RecentlyCompletedOrder;
import com.meldelia.levelup.core.model.ixletra.ViewableOrder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.R;
import app.ixletra.CurrentUserLoader;
import network.upload.api.ApiCall;
import network.upload.api.ApiCallSource;
import app.mobile.core.data.api.ResponseWrapper;
import network.upload.HttpMethod;
import network.upload.ResponseStatus;
import network.upload.request.factory.ApiRequestConfig;
import app.mobile.core.platform.http.response.parser.ResponseParser;
import app.provider.IxleTraCartItemsContract;
import app.provider.IxleTraConfigContract;
import app.provider.RecentlyCompletedOrderContract;
import app.provider.UserUris;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.JsonRequestBody;
import rx.Observable;

/**
 * The order-ahead data of the app in one place: the local order-ahead configuration (the single
 * row of {@link IxleTraConfigContract}), the cart ({@link IxleTraCartItemsContract}), the last
 * completed order and the cached user, and the web API calls of checkout (post the order, poll its
 * completion URL, fetch the user and update the phone). Every stream does its work when it is
 * subscribed to; the cart and configuration writes that callers make in the middle of a chain
 * ({@link #clearCart()}, {@link #saveCartItems(List)}) run at once on the calling thread.
 */
public class IxleTraRepository {

    /** Selection of the configuration's single row. */
    private static final String CONFIGURATION_SELECTION = BaseColumns._ID + " = ?";

    /** The id of the configuration's single row. */
    private static final String[] CONFIGURATION_ID = {"1"};

    /** The application context. */
    @NonNull
    public final Context context;

    public IxleTraRepository(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * @return the configuration that builds the app's API requests for the logged-in user.
     */
    @NonNull
    public ApiRequestConfig getRequestConfig() {
        return new ApiRequestConfig(context, new CacheRetriever());
    }

    /**
     * @return the stored order-ahead configuration, or the default one while none is stored.
     */
    @NonNull
    public Observable<IxleTraConfiguration> getConfiguration() {
        return Observable.fromCallable(this::readConfiguration);
    }

    /**
     * Writes the given columns to the configuration row (creating it when it is missing), then
     * emits the configuration as stored.
     *
     * @param values the columns to write.
     */
    @NonNull
    public Observable<IxleTraConfiguration> updateConfiguration(@NonNull final ContentValues values) {
        return Observable.fromCallable(() -> {
            writeConfiguration(values);
            return readConfiguration();
        });
    }

    /**
     * @return the cart's items, in the order they were added.
     */
    @NonNull
    public Observable<List<IxleTraCartItem>> getCartItems() {
        return Observable.fromCallable(() -> {
            final List<IxleTraCartItem> items = new ArrayList<>();
            final Cursor cursor = resolver().query(IxleTraCartItemsContract.getContentUri(context),
                    null, null, null, BaseColumns._ID + " ASC");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        items.add(IxleTraCartItemsContract.fromCursor(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
            return items;
        });
    }

    /**
     * Adds the items to the cart and records the time of the change, as one batch.
     *
     * @param items the items to add.
     */
    public void saveCartItems(@NonNull final List<IxleTraCartItem> items) {
        final Uri uri = IxleTraCartItemsContract.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (final IxleTraCartItem item : items) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(IxleTraCartItemsContract.toContentValues(item))
                    .build());
        }
        applyBatch(uri, operations);

        final ContentValues values = new ContentValues();
        values.put("last_cart_add_at", Long.valueOf(System.currentTimeMillis()));
        writeConfiguration(values);
    }

    /**
     * Replaces the cart line with the item's id by the item, and records the time of the change.
     *
     * @param item the changed line; its id names the line.
     */
    public void updateCartItem(@NonNull final IxleTraCartItem item) {
        final Uri uri = IxleTraCartItemsContract.getContentUri(context);
        final ContentValues values = IxleTraCartItemsContract.toContentValues(item);
        values.remove(BaseColumns._ID);
        resolver().update(uri, values, BaseColumns._ID + " = ?",
                new String[]{String.valueOf(item.getId())});

        final ContentValues touched = new ContentValues();
        touched.put("last_cart_add_at", Long.valueOf(System.currentTimeMillis()));
        writeConfiguration(touched);
    }

    /**
     * Takes one line out of the cart and records the time of the change.
     *
     * @param cartItemId the line's id.
     */
    public void removeCartItem(final long cartItemId) {
        resolver().delete(IxleTraCartItemsContract.getContentUri(context),
                BaseColumns._ID + " = ?", new String[]{String.valueOf(cartItemId)});

        final ContentValues touched = new ContentValues();
        touched.put("last_cart_add_at", Long.valueOf(System.currentTimeMillis()));
        writeConfiguration(touched);
    }

    /**
     * Empties the cart and resets what was chosen for it: the time of the last change, the tip
     * (back to the default percent, not accepted), the ready time and the instructions. The
     * location, the delivery address and the menu stay.
     */
    public void clearCart() {
        final Uri uri = IxleTraCartItemsContract.getContentUri(context);
        resolver().delete(uri, null, null);

        final ContentValues values = new ContentValues();
        values.put("last_cart_add_at", (Long) null);
        values.put("tip_percent", Integer.valueOf(context.getResources()
                .getInteger(R.integer.levelup_order_ahead_default_tip_percent)));
        values.put("tip_accepted", Boolean.FALSE);
        values.put("selected_ready_time", (Long) null);
        values.put("special_instructions", (String) null);
        writeConfiguration(values);
    }

    /**
     * Forgets the order being built when the ordering screens close: the cart and its choices
     * (see {@link #clearCart()}).
     */
    public void clear() {
        clearCart();
    }

    /**
     * Sends the order to be priced and accepted. The response carries the priced order and the
     * URL that completes it.
     *
     * @param order the order the cart makes.
     */
    @NonNull
    public Observable<ResponseWrapper<ViewableOrder>> postOrder(@NonNull final Order order) {
        return Observable.defer(() -> {
            final JSONObject body;
            try {
                body = new JSONObject(
                        new GsonModelFactory<>("order", Order.class, true).toJson(order));
            } catch (JSONException e) {
                return Observable.error(e);
            }
            final ApiRequestConfig config = getRequestConfig();
            final ApiRequest request = new ApiRequest(config.context, HttpMethod.POST, "v15",
                    "order_ahead/orders", null, new JsonRequestBody(body), config.retriever);
            return call(request, new ResponseParser<>(
                    new GsonModelFactory<>("order", ViewableOrder.class, true)), ResponseStatus.OK);
        });
    }

    /**
     * Fetches the order at its completion URL. While the location is still taking the order, the
     * response's status is {@link ResponseStatus#PROCESSING}.
     *
     * @param url the order's completion URL.
     */
    @NonNull
    public Observable<ResponseWrapper<CompletedOrder>> getCompletedOrder(@NonNull final String url) {
        return Observable.defer(() -> {
            final ApiRequestConfig config = getRequestConfig();
            final ApiRequest request = new ApiRequest(config.context, HttpMethod.GET,
                    Uri.parse(url), null, config.retriever);
            return call(request, new ResponseParser<>(
                            new GsonModelFactory<>("completed_order", CompletedOrder.class, true)),
                    ResponseStatus.OK, ResponseStatus.PROCESSING);
        });
    }

    /**
     * Keeps the order as the last completed one (a single row), then emits it.
     *
     * @param order the order.
     */
    @NonNull
    public Observable<RecentlyCompletedOrder> saveRecentlyCompletedOrder(
            @NonNull final RecentlyCompletedOrder order) {
        return Observable.fromCallable(() -> {
            final Uri uri = RecentlyCompletedOrderContract.getContentUri(context);
            final ContentValues values = RecentlyCompletedOrderContract.toContentValues(order);
            upsert(uri, values, RecentlyCompletedOrderContract.getIdColumn() + " = ?",
                    new String[]{String.valueOf(values.getAsLong(
                            RecentlyCompletedOrderContract.getIdColumn()))});
            return order;
        });
    }

    /**
     * @return the user stored on the device; emits null when none is stored.
     */
    @NonNull
    public Observable<User> getCachedUser() {
        return Observable.fromCallable(() -> {
            final Cursor cursor = resolver().query(UserUris.getContentUri(context), null, null,
                    null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? new UserCursorFactory(context).from(cursor) : null;
            } finally {
                cursor.close();
            }
        });
    }

    /**
     * @return the stored user, fetched from the web API (and stored) when none is.
     */
    @NonNull
    public Observable<User> getCurrentUser() {
        return new CurrentUserLoader(this).load();
    }

    /**
     * Fetches the logged-in user from the web API.
     */
    @NonNull
    public Observable<ResponseWrapper<User>> fetchUser() {
        return Observable.defer(() -> {
            final ApiRequestConfig config = getRequestConfig();
            final ApiRequest request = new ApiRequest(config.context, HttpMethod.GET, "v15",
                    userEndpoint(), null, null, config.retriever);
            return call(request, userParser(), ResponseStatus.OK);
        });
    }

    /**
     * Changes the logged-in user's phone number.
     *
     * @param phone the new phone number.
     */
    @NonNull
    public Observable<ResponseWrapper<User>> updatePhone(@NonNull final String phone) {
        return Observable.defer(() -> {
            final JSONObject body = new JSONObject();
            try {
                body.put("user", new JSONObject().put("phone", phone));
            } catch (JSONException e) {
                return Observable.error(e);
            }
            final ApiRequestConfig config = getRequestConfig();
            final ApiRequest request = new ApiRequest(config.context, HttpMethod.PUT, "v15",
                    userEndpoint(), null, new JsonRequestBody(body), config.retriever);
            return call(request, userParser(), ResponseStatus.OK);
        });
    }

    /**
     * Stores the user on the device in place of the one stored before, then emits it.
     *
     * @param user the user.
     */
    @NonNull
    public Observable<User> saveUser(@NonNull final User user) {
        return Observable.fromCallable(() -> {
            upsert(UserUris.getContentUri(context), UserUris.toContentValues(user), null, null);
            return user;
        });
    }

    /**
     * @return the path of the logged-in user, {@code users/<id>}.
     * @throws IllegalStateException when no user is logged in.
     */
    @NonNull
    private String userEndpoint() {
        final Long userId = new CacheRetriever().getUserId(context);
        if (userId == null) {
            throw new IllegalStateException("No user is logged in.");
        }
        return String.format(Locale.US, "users/%d", userId);
    }

    @NonNull
    private static ResponseParser<User> userParser() {
        return new ResponseParser<>(new GsonModelFactory<>("user", User.class, true));
    }

    /**
     * Sends the request when subscribed to, emitting its parsed response.
     *
     * @param expected the statuses that are a response of the endpoint rather than an error.
     */
    @NonNull
    private <T> Observable<ResponseWrapper<T>> call(@NonNull final ApiRequest request,
            @NonNull final ResponseParser<T> parser, @NonNull final ResponseStatus... expected) {
        final ApiCall call = new ApiCall(context, request);
        return Observable.create(new ApiCallSource<>(call, parser, Arrays.asList(expected)));
    }

    @NonNull
    private IxleTraConfiguration readConfiguration() {
        final Cursor cursor = resolver().query(IxleTraConfigContract.getContentUri(context), null,
                CONFIGURATION_SELECTION, CONFIGURATION_ID, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return IxleTraConfigContract.fromCursor(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return IxleTraConfigContract.getDefaultConfiguration(context);
    }

    /**
     * Writes the columns to the configuration row; a missing row is first made from the default
     * configuration.
     */
    private void writeConfiguration(@NonNull final ContentValues values) {
        final Uri uri = IxleTraConfigContract.getContentUri(context);
        final ContentValues row = new ContentValues(values);
        row.remove(BaseColumns._ID);
        if (resolver().update(uri, row, CONFIGURATION_SELECTION, CONFIGURATION_ID) == 0) {
            final ContentValues created = IxleTraConfigContract.toContentValues(
                    IxleTraConfigContract.getDefaultConfiguration(context));
            created.putAll(row);
            resolver().insert(uri, created);
        }
    }

    /**
     * Updates the matching rows with the values, or inserts them when no row matches.
     */
    private void upsert(@NonNull final Uri uri, @NonNull final ContentValues values,
            @Nullable final String selection, @Nullable final String[] selectionArgs) {
        if (resolver().update(uri, values, selection, selectionArgs) == 0) {
            resolver().insert(uri, values);
        }
    }

    private void applyBatch(@NonNull final Uri uri,
            @NonNull final ArrayList<ContentProviderOperation> operations) {
        if (operations.isEmpty()) {
            return;
        }
        try {
            resolver().applyBatch(uri.getAuthority(), operations);
        } catch (RemoteException | OperationApplicationException e) {
            throw new IllegalStateException("Could not write the cart.", e);
        }
    }

    @NonNull
    private ContentResolver resolver() {
        return context.getContentResolver();
    }
}
