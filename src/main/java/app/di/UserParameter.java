/*
 * Value holder for one User, whose equals, hashCode and toString depend only on that field. Two
 * holders with null users compare equal.
 */
package app.di;

import com.meldelia.levelup.core.model.User;

import kotlin.jvm.internal.Intrinsics;

public final class UserParameter {
    /**
     * Public and mutable with no constructor, so it starts null until assigned.
     */
    public User user;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof UserParameter) {
                UserParameter parameter = (UserParameter) other;
                if (Intrinsics.areEqual(this.user, parameter.user)) {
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
        User value = this.user;
        int hash;
        // A null user hashes to 0, matching the null-equals-null rule in equals.
        if (value != null) {
            hash = value.hashCode();
        } else {
            hash = 0;
        }

        return hash;
    }

    @Override
    public String toString() {
        return "UserParameter(user=" + this.user + ")";
    }
}
