/*
 * Builds the request that claims a campaign: the code goes into a JSON body posted to the
 * campaign's claims path under v15, along with the retriever given at construction, which
 * ApiRequestConfig keeps with the application context.
 */
package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds the request that claims a campaign with a code, such as a loyalty card number.
 */
public final class ClaimRequestFactory extends ApiRequestConfig {

    public ClaimRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return {@code POST v15/campaigns/<campaignId>/claims} with {@code {"claim": {"code"}}}.
     */
    @NonNull
    public ApiRequest createClaimRequest(final long campaignId, @NonNull final String code) {
        final JSONObject body = new JSONObject();
        try {
            body.put("claim", new JSONObject().put("code", code));
        } catch (final JSONException e) {
            // JSONObject.put declares a checked JSONException, so it is rethrown unchecked and
            // callers need not catch it.
            throw new IllegalStateException(e);
        }
        // Locale.US keeps the id in ASCII digits, so campaign 7 gives campaigns/7/claims.
        return new ApiRequest(context, HttpMethod.POST, "v15",
                String.format(Locale.US, "campaigns/%d/claims", campaignId), null,
                new JsonRequestBody(body), retriever);
    }
}
