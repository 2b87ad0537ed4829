package app.levelup.sdk.core.data.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.UserAddress;

import app.provider.LevelUpContentProvider;

/**
 * Uri and row values of the `user_addresses` table, the user's saved addresses.
 */
public final class UserAddressUriProvider {

    /**
     * The table's name.
     */
    public static final String TABLE = "user_addresses";

    private UserAddressUriProvider() {
    }

    /**
     * @param context used to read the provider's authority.
     * @return the Uri of the `user_addresses` table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        return LevelUpContentProvider.getBaseUri(context).buildUpon().appendPath(TABLE).build();
    }

    /**
     * @param address an address.
     * @return its row (without `_id`).
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final UserAddress address) {
        final ContentValues values = new ContentValues(12);
        values.put("address_type", address.getAddressType().name());
        values.put("business_information", address.getBusinessInformation());
        values.put("delivery_instructions", address.getDeliveryInstructions());
        values.put("extended_address", address.getExtendedAddress());
        values.put("id", address.getId());
        values.put("latitude", address.getLatitude());
        values.put("locality", address.getLocality());
        values.put("longitude", address.getLongitude());
        values.put("nickname", address.getNickname());
        values.put("postal_code", address.getPostalCode());
        values.put("region", address.getRegion());
        values.put("street_address", address.getStreetAddress());
        return values;
    }
}
