package app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.User;

import java.util.HashMap;
import java.util.Locale;

/**
 * Uri and row values of the `users` table, which holds the signed-in user.
 */
public final class UserUris implements BaseColumns {

    /**
     * The table's name.
     */
    public static final String TABLE = "users";

    private static volatile Uri sContentUri;

    private UserUris() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `users` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        Uri uri = sContentUri;
        if (uri == null) {
            synchronized (UserUris.class) {
                uri = sContentUri;
                if (uri == null) {
                    uri = LevelUpContentProvider.getBaseUri(context).buildUpon()
                            .appendPath(TABLE).build();
                    sContentUri = uri;
                }
            }
        }
        return uri;
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the signed-in user's record (the `users` table).
     */
    @NonNull
    public static Uri getUserUri(@NonNull final Context context) {
        return getContentUri(context);
    }

    /**
     * @param user the user.
     * @return the user's row (without `_id`).
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final User user) {
        final ContentValues values = new ContentValues(17);
        values.put("id", user.getId());
        values.put("born_at", user.getBornAt());
        values.put("connected_to_facebook", user.isConnectedToFacebook());
        Blobs.putSerializable(values, "custom_attributes", user.getCustomAttributes() == null
                ? null : new HashMap<>(user.getCustomAttributes()));
        values.put("custom_gender", user.getCustomGender());
        values.put("debit_card_only", user.isDebitCardOnly());
        values.put("developer_mode_enabled", user.isDeveloperModeEnabled());
        values.put("email", user.getEmail());
        values.put("first_name", user.getFirstName());
        values.put("gender", user.getGender() == null
                ? null : user.getGender().name().toLowerCase(Locale.US));
        values.put("last_name", user.getLastName());
        values.put("merchants_visited_count", user.getMerchantsVisitedCount());
        values.put("order_count", user.getOrdersCount());
        values.put("phone", user.getPhone());
        values.put("terms_accepted_at", user.getTermsAcceptedAt());
        Blobs.putAmount(values, "global_credit_amount", user.getGlobalCreditAmount());
        Blobs.putAmount(values, "total_savings_amount", user.getTotalSavingsAmount());
        return values;
    }
}
