package d.k.a.a.f.g;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meldelia.levelup.core.adapter.AdapterDelegate;
import com.meldelia.levelup.core.util.DateUtils;
import com.meldelia.levelup.core.util.IntentUtil;
import com.meldelia.levelup.core.util.Key;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.R;
import app.main.core.sdk.storage.SettingsStore;
import com.shared.android.app.helper.util.AnalyticsHelper;
import network.upload.ApiResponse2;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The app's small helpers, kept under their short name: views and keyboard, bundle keys,
 * intents, settings, dates, collections, and content provider writes (upsert, batches).
 */
public final class i_2 {

    private static final String TAG = "LevelUp";

    private i_2() {
    }

    // ---- Views and keyboard ----

    /**
     * @param root a view.
     * @param id the id of a view inside it.
     * @return that view.
     * @throws IllegalStateException if there is none.
     */
    @NonNull
    public static View a(@NonNull final View root, final int id) {
        final View view = root.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("No view with id " + id + " in " + root);
        }
        return view;
    }

    /**
     * Runs an action when the field's keyboard action (done, go, enter) is pressed.
     *
     * @param field the field.
     * @param action what to run.
     */
    public static void a(@NonNull final EditText field, @NonNull final Runnable action) {
        field.setOnEditorActionListener((view, actionId, event) -> {
            final boolean enterPressed = event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_SEND || enterPressed) {
                action.run();
                return true;
            }
            return false;
        });
    }

    /**
     * Focuses the field and shows the keyboard for it.
     *
     * @param field the field.
     */
    public static void a(@NonNull final View field) {
        field.requestFocus();
        final InputMethodManager manager = (InputMethodManager) field.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the keyboard shown for the view's window.
     *
     * @param view a view of the window, or null.
     */
    public static void b(@Nullable final View view) {
        if (view == null) {
            return;
        }
        final InputMethodManager manager = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // ---- Bundle keys ----

    /** @return the key of a fragment argument (see {@link Key#arg}). */
    @NonNull
    public static String a(@NonNull final Class<?> owner, @NonNull final String name) {
        return Key.arg(owner, name);
    }

    /** @return the key of an intent extra (see {@link Key#extra}). */
    @NonNull
    public static String b(@NonNull final Class<?> owner, @NonNull final String name) {
        return Key.extra(owner, name);
    }

    /** @return the key of a saved state entry (see {@link Key#state}). */
    @NonNull
    public static String c(@NonNull final Class<?> owner, @NonNull final String name) {
        return Key.state(owner, name);
    }

    // ---- Intents ----

    /**
     * @param context any context.
     * @param actionRes the string resource holding an activity's action.
     * @return the intent that starts that activity of this app.
     */
    @NonNull
    public static Intent a(@NonNull final Context context, final int actionRes) {
        return IntentUtil.getActivityStartIntent(context, context.getString(actionRes));
    }

    /**
     * @param context any context.
     * @param actionOrUri an activity's action, or a link such as {@code market://details?id=x}.
     * @return the intent that starts that activity of this app (naming it, so a caller may change
     * the action), or that views the link.
     */
    @NonNull
    public static Intent a(@NonNull final Context context, @NonNull final String actionOrUri) {
        if (actionOrUri.contains("://")) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(actionOrUri));
        }
        final Intent intent = IntentUtil.getActivityStartIntent(context, actionOrUri);
        final android.content.pm.ResolveInfo activity =
                context.getPackageManager().resolveActivity(intent, 0);
        return activity == null ? intent : intent.setClassName(context, activity.activityInfo.name);
    }

    /**
     * Starts an activity.
     *
     * @param activity the activity starting it.
     * @param intent the intent.
     */
    public static void a(@NonNull final Activity activity, @NonNull final Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * Checks the extras of an intent from outside the app. Extras that cannot be read (unknown
     * or malformed parcels) are removed.
     *
     * @param intent the intent, or null.
     * @return true if the intent's extras were unreadable.
     */
    public static boolean a(@Nullable final Intent intent) {
        if (intent == null) {
            return false;
        }
        try {
            if (intent.getExtras() != null) {
                intent.getExtras().size();
            }
            return false;
        } catch (final RuntimeException e) {
            intent.replaceExtras((android.os.Bundle) null);
            return true;
        }
    }

    /**
     * Opens a post of a message and link on Twitter (in its app or on the web).
     *
     * @param context any context.
     * @param url the link.
     * @param message the text.
     */
    public static void f(@NonNull final Context context, @NonNull final String url,
            @NonNull final String message) {
        final Uri uri = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                .appendQueryParameter("text", message)
                .appendQueryParameter("url", url)
                .build();
        startOutside(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens an email with the given subject and body in the user's email app.
     *
     * @param context any context.
     * @param subject the subject.
     * @param body the body.
     */
    public static void g(@NonNull final Context context, @NonNull final String subject,
            @NonNull final String body) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startOutside(context, intent);
    }

    private static void startOutside(@NonNull final Context context,
            @NonNull final Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    // ---- App, permissions, settings ----

    /**
     * @param context any context.
     * @return the app's id at the API (the integer resource {@code levelup_app_id}).
     */
    public static long a(@NonNull final Context context) {
        return context.getResources().getInteger(R.integer.levelup_app_id);
    }

    /**
     * @param context any context.
     * @param permission a permission, e.g. {@code android.permission.ACCESS_FINE_LOCATION}.
     * @return true if the app holds it.
     */
    public static boolean c(@NonNull final Context context, @NonNull final String permission) {
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** @return the setting's text (see {@link SettingsStore#getString}). */
    @Nullable
    public static String b(@NonNull final Context context, @NonNull final String key,
            @Nullable final String defaultValue) {
        return SettingsStore.getString(context, key, defaultValue);
    }

    /** @return the boolean setting (see {@link SettingsStore#getBoolean}). */
    public static boolean b(@NonNull final Context context, @NonNull final String key,
            final boolean defaultValue) {
        return SettingsStore.getBoolean(context, key, defaultValue);
    }

    /**
     * Stores a boolean preference, where
     * {@link app.common.kit.base.util.helper.AnalyticsHelper#getBooleanPreference} reads it.
     *
     * @param context any context.
     * @param key the setting.
     * @param value the value.
     */
    public static void c(@NonNull final Context context, @NonNull final String key,
            final boolean value) {
        app.common.kit.base.util.helper.AnalyticsHelper.putBoolean(context, key, value);
    }

    /**
     * Records an analytics event in the log.
     *
     * @param category the event's category.
     * @param action its action.
     * @param label its label, or null.
     * @param value its value, or null.
     */
    public static void a(@NonNull final String category, @NonNull final String action,
            @Nullable final String label, @Nullable final Long value) {
        Log.i(TAG, String.format(Locale.US, "event category=%s action=%s label=%s value=%s",
                category, action, label, value));
    }

    /**
     * @throws IllegalStateException if not called on the main thread.
     */
    public static void c() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }

    // ---- Text and dates ----

    /** @return true if the text is null or empty. */
    public static boolean a(@Nullable final CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** @return the text of an HTML snippet, with its styling. */
    @NonNull
    public static CharSequence a(@NonNull final String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * @param prefix text put first.
     * @param items the items.
     * @return the prefix and the items joined with commas, e.g. {@code "12,7"}.
     */
    @NonNull
    public static String a(@NonNull final String prefix, @NonNull final List<String> items) {
        return prefix + TextUtils.join(",", items);
    }

    /**
     * @param number a positive number.
     * @return its English ordinal suffix: "st" for 1, "nd" for 2, "rd" for 3, "th" for 11.
     */
    @NonNull
    public static String b(final int number) {
        final int lastTwo = Math.abs(number) % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return "th";
        }
        switch (lastTwo % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** @return the date in the API's ISO 8601 form. */
    @NonNull
    public static String b(@NonNull final Date date) {
        return DateUtils.formatDate(date);
    }

    /**
     * @param text an ISO 8601 date-time.
     * @return the date.
     * @throws ParseException if the text is not one.
     */
    @NonNull
    public static Date d(@NonNull final String text) throws ParseException {
        return DateUtils.parseDate(text);
    }

    /**
     * @param text an ISO 8601 date-time; one without offset is read in the given time zone.
     * @param timeZone the time zone of a time without offset.
     * @return the date.
     * @throws ParseException if the text is not one.
     */
    @NonNull
    public static Date a(@NonNull final String text, @NonNull final TimeZone timeZone)
            throws ParseException {
        try {
            return DateUtils.parseDate(text);
        } catch (final ParseException e) {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    Locale.US);
            format.setTimeZone(timeZone);
            format.setLenient(false);
            return format.parse(text);
        }
    }

    /**
     * @param text a birth date, {@code yyyy-MM-dd}.
     * @return the date at midnight UTC.
     * @throws ParseException if the text is not one.
     */
    @NonNull
    public static Date c(@NonNull final String text) throws ParseException {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        return format.parse(text);
    }

    // ---- Collections ----

    /**
     * @return the collection's size, or the default for an iterable of unknown size.
     */
    public static int a(@NonNull final Iterable<?> iterable, final int defaultSize) {
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : defaultSize;
    }

    /** @return the items of the iterable that are instances of the class, in their order. */
    @NonNull
    public static <R> List<R> a(@NonNull final Iterable<?> iterable, @NonNull final Class<R> type) {
        final List<R> found = new ArrayList<>();
        for (final Object item : iterable) {
            if (type.isInstance(item)) {
                found.add(type.cast(item));
            }
        }
        return found;
    }

    /** Sorts the list in place by the comparator (stable). */
    public static <T> void a(@NonNull final List<T> list,
            @NonNull final Comparator<? super T> comparator) {
        Collections.sort(list, comparator);
    }

    /** @return a fixed-size list view of the array. */
    @NonNull
    public static <T> List<T> a(@NonNull final T[] array) {
        return Arrays.asList(array);
    }

    /** @return an unmodifiable list of the one item. */
    @NonNull
    public static <T> List<T> c(final T item) {
        return Collections.singletonList(item);
    }

    /** @return the index of the list's last item; -1 when empty. */
    public static int b(@NonNull final List<?> list) {
        return list.size() - 1;
    }

    /**
     * @throws ArithmeticException always: an index counted past {@link Integer#MAX_VALUE}.
     */
    public static void j() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /** @return a value computed once, on first use, by the function. */
    @NonNull
    public static <T> Lazy<T> a(@NonNull final Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * @param initializer registers the kinds of items on the builder it is given.
     * @return the delegate holding them.
     */
    @NonNull
    public static AdapterDelegate a(
            @NonNull final Function1<? super AdapterDelegate.Builder, Unit> initializer) {
        final AdapterDelegate.Builder builder = new AdapterDelegate.Builder();
        initializer.invoke(builder);
        return builder.build();
    }

    // ---- Content provider ----

    /**
     * Updates the rows of a table holding the values' key, or inserts the values when none
     * does.
     *
     * @param context any context.
     * @param uri the table.
     * @param values the row.
     * @param keyColumn the column identifying the row (its value taken from {@code values});
     * empty to update every row of the table (a one-row table).
     */
    public static void a(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final String keyColumn) {
        a(context, uri, values, keyColumn.isEmpty()
                ? Collections.<String>emptyList() : Collections.singletonList(keyColumn));
    }

    /**
     * Updates the rows of a table holding the values' key, or inserts the values when none
     * does; both in one batch.
     *
     * @param context any context.
     * @param uri the table.
     * @param values the row.
     * @param keyColumns the columns identifying the row (their values taken from
     * {@code values}); empty to update every row of the table.
     */
    public static void a(@NonNull final Context context, @NonNull final Uri uri,
            @NonNull final ContentValues values, @NonNull final List<String> keyColumns) {
        final StringBuilder selection = new StringBuilder();
        final List<String> selectionArgs = new ArrayList<>(keyColumns.size());
        for (final String column : keyColumns) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            final Object value = values.get(column);
            if (value == null) {
                selection.append('"').append(column).append("\" IS NULL");
            } else {
                selection.append('"').append(column).append("\" = ?");
                selectionArgs.add(value.toString());
            }
        }
        final ContentResolver resolver = context.getContentResolver();
        final int updated = resolver.update(uri, values,
                selection.length() == 0 ? null : selection.toString(),
                selectionArgs.toArray(new String[0]));
        if (updated == 0) {
            resolver.insert(uri, values);
        }
    }

    /**
     * Applies operations to the app's content provider in one transaction.
     *
     * @param context any context.
     * @param authority the provider's authority.
     * @param operations the operations.
     * @return their results.
     * @throws IllegalStateException if the batch fails (nothing is written then).
     */
    @NonNull
    public static ContentProviderResult[] a(@NonNull final Context context,
            @NonNull final String authority,
            @NonNull final ArrayList<ContentProviderOperation> operations) {
        try {
            return context.getContentResolver().applyBatch(authority, operations);
        } catch (final RemoteException | OperationApplicationException e) {
            throw new IllegalStateException("Could not apply " + operations.size()
                    + " operations to " + authority, e);
        }
    }

    /**
     * @return the title of the error dialog of the failed response.
     */
    @NonNull
    public static String b(@NonNull final Context context, @NonNull final ApiResponse2 response) {
        return AnalyticsHelper.getErrorTitle(context, response).toString();
    }

    /**
     * @return the message of the error dialog of the failed response.
     */
    @NonNull
    public static String a(@NonNull final Context context, @NonNull final ApiResponse2 response) {
        return AnalyticsHelper.getErrorMessage(context, response).toString();
    }

    /**
     * @return the message of the error dialog of the error the web API answered with.
     */
    @NonNull
    public static String a(@NonNull final Context context,
            @NonNull final app.client.core.model.error.ApiError error) {
        return a(context, error.response);
    }

    /**
     * @return the string of the format resource with each amount formatted with its currency
     * symbol.
     */
    @NonNull
    public static String a(@NonNull final Context context, final int formatRes,
            @NonNull final com.meldelia.levelup.core.model.MonetaryValue[] amounts) {
        return common.util.AnalyticsHelper.formatMoney(context, formatRes, amounts);
    }

    /**
     * The not-null test of a stream filter.
     *
     * @return true when the value is there.
     */
    @NonNull
    public static Boolean d(@Nullable final Object value) {
        return value != null;
    }

    /**
     * @return the distance in meters shown in the unit, such as "1.2 mi".
     */
    @NonNull
    public static String b(@NonNull final android.content.res.Resources resources,
            final float distanceMeters, @NonNull final app.core.units.DistanceUnit unit) {
        return app.util.LayoutUtil.formatDistance(resources, distanceMeters, unit);
    }

    /**
     * @return the single's value as an RxJava 1 observable, computed on each subscription.
     */
    @NonNull
    public static <T> rx.Observable<T> b(@NonNull final io.reactivex.Single<T> single) {
        return rx.Observable.fromCallable(single::blockingGet);
    }

    /**
     * @return whether the developer menu item shows in the menu for the user: only in a
     * debuggable build, for a loaded user, in a screen's own menu, when the menu can be reached.
     */
    public static boolean a(@Nullable final com.meldelia.levelup.ui.screen.developer.menu
            .interactor.DeveloperMenuAccessUseCase access, @NonNull final Context context,
            @Nullable final com.meldelia.levelup.core.model.User user,
            @NonNull final app.common.base.config.MenuVisibility visibility) {
        return access != null && user != null
                && visibility instanceof app.common.base.config.MenuVisibility.Standard
                && (context.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // ---- Facebook sharing ----

    /**
     * @return whether a link can be shared on Facebook (its share dialog can show).
     */
    public static boolean b() {
        return com.facebook.share.widget.ShareDialog.canShow(
                com.facebook.share.model.ShareLinkContent.class);
    }

    /**
     * @param url the link to share.
     * @param message the quote shared with it, or null.
     * @return the content of a Facebook share of the link.
     */
    @NonNull
    public static com.facebook.share.model.ShareLinkContent b(@NonNull final String url,
            @Nullable final String message) {
        return new com.facebook.share.model.ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setQuote(message)
                .build();
    }

    /**
     * Default row identity of a list item: the same item is an equal item.
     *
     * @param item the item.
     * @param other the item it is compared with.
     * @return whether they stand for the same row.
     */
    public static boolean b(@NonNull final app.mobile.sdk.common.adapter.ListItem item,
            @Nullable final app.mobile.sdk.common.adapter.ListItem other) {
        return app.analytics.AnalyticsHelper.defaultIsSameItem(item, other);
    }

    /**
     * Default row content check of a list item: equal items show the same content.
     *
     * @param item the item.
     * @param other the item it is compared with.
     * @return whether the row shows the same content.
     */
    public static boolean a(@NonNull final app.mobile.sdk.common.adapter.ListItem item,
            @Nullable final app.mobile.sdk.common.adapter.ListItem other) {
        return app.analytics.AnalyticsHelper.defaultIsSameContent(item, other);
    }

    // ---- Maps ----

    /**
     * @param point a point.
     * @return the camera move that centres the map on it.
     */
    @NonNull
    public static com.google.android.gms.maps.CameraUpdate a(
            @NonNull final com.google.android.gms.maps.model.LatLng point) {
        return com.google.android.gms.maps.CameraUpdateFactory.newLatLng(point);
    }

    /**
     * @param point a point.
     * @param zoom a zoom level.
     * @return the camera move that centres the map on the point at that zoom level.
     */
    @NonNull
    public static com.google.android.gms.maps.CameraUpdate a(
            @NonNull final com.google.android.gms.maps.model.LatLng point, final float zoom) {
        return com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(point, zoom);
    }

    /**
     * @param drawableRes a drawable resource.
     * @return a marker icon showing it.
     */
    @NonNull
    public static com.google.android.gms.maps.model.BitmapDescriptor a(final int drawableRes) {
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(drawableRes);
    }

    /**
     * @param bitmap a picture.
     * @return a marker icon showing it.
     */
    @NonNull
    public static com.google.android.gms.maps.model.BitmapDescriptor a(
            @NonNull final android.graphics.Bitmap bitmap) {
        return com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * @param zoom a zoom level.
     * @return the camera move to that zoom level.
     */
    @NonNull
    public static com.google.android.gms.maps.CameraUpdate b(final float zoom) {
        return com.google.android.gms.maps.CameraUpdateFactory.zoomTo(zoom);
    }

    /**
     * @param distanceMeters a distance in meters.
     * @return the distance shown in {@code unit}, e.g. "1.2 mi".
     */
    @NonNull
    public static String a(@NonNull final android.content.res.Resources resources,
            final float distanceMeters, @NonNull final app.core.units.DistanceUnit unit) {
        return app.util.LayoutUtil.formatDistance(resources, distanceMeters, unit);
    }
}
