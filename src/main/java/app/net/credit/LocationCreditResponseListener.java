package app.net.credit;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.LocationCredit;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.LocationCreditJsonFactory;

import com.android.volley.Response;

import app.location.model.LocationDistance;
import app.location.list.LocationCreditController;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Response.Listener} that caches and broadcasts a {@link LocationCredit}'s
 * values.
 */
@Deprecated
public abstract class LocationCreditResponseListener implements Response.Listener {
    /**
     * The provider of the described location's ID.
     */
    @NonNull
    public LocationDistance idProvider;

    /**
     * The map of cached values.
     */
    @NonNull
    public final HashMap<Long, MonetaryValue> valuesByLocationId;

    /**
     * Constructor.
     *
     * @param valuesByLocationId the map of cached values.
     * @param idProvider the provider of the described location's ID.
     */
    public LocationCreditResponseListener(
            @NonNull final HashMap<Long, MonetaryValue> valuesByLocationId,
            @NonNull final LocationDistance idProvider) {
        this.idProvider = idProvider;
        this.valuesByLocationId = valuesByLocationId;
    }

    @Override
    public void onResponse(final Object response) {
        final LocationCredit credit;

        @NonNull final LocationCreditJsonFactory creditFactory =
                new LocationCreditJsonFactory();

        try {
            // A response that is not a JSONObject throws ClassCastException, which this catch does
            // not handle.
            credit = creditFactory.from((JSONObject) response);
        } catch (@NonNull final JSONException ex) {
            // An unparseable response is dropped, and neither the cache nor the controller is
            // updated.
            return;
        }

        // A later response for the same location ID replaces the cached value.
        this.valuesByLocationId.put(idProvider.getLocationId(), credit.getTotalAmountValue());

        // Pass the new value on to the controller that owns this listener.
        final LocationCreditController.CreditListener listener =
                (LocationCreditController.CreditListener) this;
        // The cast requires every concrete subclass to be a CreditListener. Otherwise it throws
        // after the cache was already updated.
        listener.controller.showCredit(listener.key, credit.getTotalAmountValue());
    }
}
