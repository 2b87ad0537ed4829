package network.upload.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;

import java.util.Locale;

/**
 * Builds the requests for campaigns: a campaign, one of its representations (loyalty or status
 * details), and the images of a campaign and of its goals.
 */
public final class CampaignRequestFactory extends ApiRequestConfig {

    public CampaignRequestFactory(@NonNull final Context context,
            @Nullable final CacheRetriever retriever) {
        super(context, retriever);
    }

    /**
     * @return {@code GET v15/campaigns/<campaignId>}.
     */
    @NonNull
    public ApiRequest createRequest(final long campaignId) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "campaigns/%d", campaignId), null, null, retriever);
    }

    /**
     * @param representationType the representation, such as "spend_based_loyalty_v1".
     * @return {@code GET v15/campaigns/<campaignId>/<representationType>}.
     */
    @NonNull
    public ApiRequest buildRequest(final long campaignId, @NonNull final String representationType) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "campaigns/%d/%s", campaignId, representationType), null,
                null, retriever);
    }

    /**
     * @return the campaign's image: {@code GET v15/campaigns/<campaignId>/image}.
     */
    @NonNull
    public ApiRequest newImageRequest(@NonNull final Context context, final long campaignId) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "campaigns/%d/image", campaignId), null, null, null);
    }

    /**
     * @param goalEndpoint the path of the campaign's goals, such as "visit_based_status_goals".
     * @return a goal's image: {@code GET v15/<goalEndpoint>/<goalId>/image}.
     */
    @NonNull
    public ApiRequest createGoalRequest(@NonNull final String goalEndpoint, final long goalId) {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "%s/%d/image", goalEndpoint, goalId), null, null, null);
    }
}
