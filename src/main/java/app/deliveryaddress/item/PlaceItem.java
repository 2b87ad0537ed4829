/*
 * List item wrapping one place prediction so that PlaceViewHolder can show it as a row and
 * PlaceClickListener can pass it on when tapped. equals and hashCode depend only on the
 * prediction, while list diffing goes through AnalyticsHelper.
 */
package app.deliveryaddress.item;

import com.meldelia.levelup.core.model.PlacesPrediction;

import app.common.kit.base.util.helper.AnalyticsHelper;
import app.mobile.sdk.common.adapter.ListItem;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class PlaceItem implements ListItem {

    @NotNull
    public final PlacesPrediction prediction;

    @NotNull
    public final PlacesPrediction getPrediction() {
        return this.prediction;
    }

    /**
     * The no-argument form wraps a freshly constructed PlacesPrediction, so an item built this way
     * still has a non-null prediction.
     */
    public PlaceItem() {
        this(new PlacesPrediction());
    }

    /**
     * A null prediction fails here, which is what lets getPrediction and PlaceViewHolder.bind use
     * it without further checks.
     */
    public PlaceItem(@NotNull PlacesPrediction prediction) {
        if (prediction == null) {
            Intrinsics.checkNotNullParameter(prediction, "prediction");
            throw null;
        } else {
            this.prediction = prediction;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSameItem(@NotNull ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        } else {
            return AnalyticsHelper.areItemsSame(this, otherItem);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isSameContent(@NotNull ListItem otherItem) {
        if (otherItem == null) {
            Intrinsics.checkNotNullParameter(otherItem, "otherItem");
            throw null;
        } else {
            return AnalyticsHelper.areContentsSame(this, otherItem);
        }
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PlaceItem) {
                PlaceItem other = (PlaceItem) obj;
                if (Intrinsics.areEqual(this.prediction, other.prediction)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // Uses the prediction's hash so that items equal under equals, which compares only the
        // prediction, hash alike.
        PlacesPrediction prediction = this.prediction;
        return prediction != null ? prediction.hashCode() : 0;
    }

    public String toString() {
        return "PlaceItem(prediction=" + this.prediction + ")";
    }
}
