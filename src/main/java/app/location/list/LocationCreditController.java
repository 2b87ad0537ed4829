package app.location.list;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import app.loader.ImageLoaderFactory;
import app.location.model.LocationDistance;
import app.net.credit.AuthenticatedJsonRequest;
import app.net.credit.CreditConstants;
import app.net.credit.LocationCreditResponseListener;
import app.resources.strings.StringResourceIds;
import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the user's credit at featured locations: each location's credit is asked once from the
 * web API ({@code GET v15/locations/<id>/credit}, with the user's access token), kept by location
 * id, and written under the page's title.
 */
public class LocationCreditController {

    /**
     * The credit already known, by location id.
     */
    @NonNull
    public final HashMap<Long, MonetaryValue> valuesByLocationId = new HashMap<>();

    @NonNull
    public final Context context;

    /**
     * @param context any context; the application context is kept.
     */
    public LocationCreditController(@NonNull final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Shows the location's credit on the page: at once when it is known, else once the web API
     * answers. Nothing is shown when the request fails.
     *
     * @param key the page's image, whose overlay shows the credit.
     * @param location the location.
     */
    public void loadCredit(@NonNull final WebImageViewWithSummaryOverlay key,
            @NonNull final LocationDistance location) {
        final MonetaryValue known = valuesByLocationId.get(location.getLocationId());
        if (null != known) {
            showCredit(key, known);
            return;
        }

        final ApiRequest request = new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "locations/%d/credit", location.getLocationId()), null,
                null, new CacheRetriever());
        try {
            ImageLoaderFactory.getRequestQueue(context).add(new AuthenticatedJsonRequest(
                    new CreditConstants(), request.getUrl(context).toString(), null,
                    new CreditListener(this, key, valuesByLocationId, location), null, request,
                    context));
        } catch (@NonNull final AbstractRequest.CampaignRequestException e) {
            // No URL for the request: no credit is shown.
        }
    }

    /**
     * @param key the page's image.
     * @param credit the credit to show.
     */
    public void showCredit(@NonNull final WebImageViewWithSummaryOverlay key,
            @NonNull final MonetaryValue credit) {
        key.setOverlayText1(context.getString(
                StringResourceIds.levelup_location_full_details_available_credit_format,
                credit.getFormattedAmountWithCurrencySymbol(context)));
    }

    /**
     * Caches one location's credit and shows it on its page.
     */
    public static final class CreditListener extends LocationCreditResponseListener {

        @NonNull
        public final LocationCreditController controller;

        /**
         * The page that asked.
         */
        @NonNull
        public final WebImageViewWithSummaryOverlay key;

        public CreditListener(@NonNull final LocationCreditController controller,
                @NonNull final WebImageViewWithSummaryOverlay key,
                @NonNull final HashMap<Long, MonetaryValue> valuesByLocationId,
                @NonNull final LocationDistance idProvider) {
            super(valuesByLocationId, idProvider);
            this.controller = controller;
            this.key = key;
        }
    }
}
