/*
 * Value holder for one UserAddress, with equals, hashCode and toString derived only from that
 * field. Unlike the other parameter holders here, its field is final and set through the
 * constructor.
 */
package app.di;

import com.meldelia.levelup.core.model.UserAddress;

import kotlin.jvm.internal.Intrinsics;

public final class UserAddressParameter {
    /**
     * Final, so a holder's equality and hash code cannot change after construction.
     */
    public final UserAddress userAddress;

    public UserAddressParameter(UserAddress userAddress) {
        this.userAddress = userAddress;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserAddressParameter) {
                UserAddressParameter parameter = (UserAddressParameter) other;
                // Intrinsics.areEqual matches two null addresses, so holders built with null are
                // equal to each other.
                if (Intrinsics.areEqual(this.userAddress, parameter.userAddress)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        UserAddress value = this.userAddress;
        int hash;
        // A null address hashes to 0, consistent with equals.
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "UserAddressParameter(userAddress=" + this.userAddress + ")";
    }
}
