package app.order.review;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;
import java.util.Objects;

/**
 * The order settings the review screen chooses and writes back to the order-ahead configuration
 * in one go: the ready time (none for the soonest) and the tip.
 */
public final class IxleTraConfigurationData {

    /** The chosen ready time, or null for the soonest one. */
    @Nullable
    public final Date readyTime;

    /** The chosen tip. */
    @NonNull
    public final TipOption tipOption;

    public IxleTraConfigurationData(@Nullable final Date readyTime,
            @NonNull final TipOption tipOption) {
        this.readyTime = readyTime;
        this.tipOption = tipOption;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IxleTraConfigurationData)) {
            return false;
        }
        final IxleTraConfigurationData that = (IxleTraConfigurationData) other;
        return Objects.equals(readyTime, that.readyTime) && tipOption.equals(that.tipOption);
    }

    @Override
    public int hashCode() {
        return Objects.hash(readyTime, tipOption);
    }

    @Override
    public String toString() {
        return "IxleTraConfigurationData(readyTime=" + readyTime + ", tipOption=" + tipOption + ")";
    }
}
