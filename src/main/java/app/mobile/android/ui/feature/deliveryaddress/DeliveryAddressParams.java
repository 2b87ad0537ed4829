package app.mobile.android.ui.feature.deliveryaddress;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * What the address edit screen opens on: a place picked from the search (its place id) or a saved
 * address.
 */
public final class DeliveryAddressParams implements Parcelable {

    public static final Creator<DeliveryAddressParams> CREATOR = new Creator<DeliveryAddressParams>() {
        @Override
        public DeliveryAddressParams createFromParcel(final Parcel in) {
            return new DeliveryAddressParams(in.readString(),
                    (UserAddress) in.readParcelable(UserAddress.class.getClassLoader()));
        }

        @Override
        public DeliveryAddressParams[] newArray(final int size) {
            return new DeliveryAddressParams[size];
        }
    };

    /** The picked place's id, or null. */
    @Nullable
    public final String placeId;

    /** The saved address to edit, or null. */
    @Nullable
    public final UserAddress address;

    public DeliveryAddressParams(@Nullable final String placeId, @Nullable final UserAddress address) {
        this.placeId = placeId;
        this.address = address;
    }

    /**
     * Bit 1 of the mask leaves the place id out, bit 2 the address.
     */
    public DeliveryAddressParams(@Nullable final String placeId, @Nullable final UserAddress address,
            final int mask) {
        this((mask & 1) != 0 ? null : placeId, (mask & 2) != 0 ? null : address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(placeId);
        dest.writeParcelable(address, flags);
    }
}
