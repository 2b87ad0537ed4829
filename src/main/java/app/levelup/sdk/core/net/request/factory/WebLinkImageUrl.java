package app.levelup.sdk.core.net.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import com.meldelia.levelup.core.model.WebLink;

import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.HttpMethod;

import java.net.URL;
import java.util.Collections;
import java.util.Locale;

/**
 * The URL of the icon of a kind of web link ({@code GET v15/web_link_types/<typeId>/image}),
 * sized for the screen's density.
 */
public final class WebLinkImageUrl {

    @NonNull
    private final Context context;

    private long webLinkTypeId;

    /**
     * @param context a context.
     */
    public WebLinkImageUrl(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @param webLink the link whose icon is wanted.
     * @return this.
     */
    @NonNull
    public WebLinkImageUrl forLink(@NonNull final WebLink webLink) {
        webLinkTypeId = webLink.getWebLinkTypeId();
        return this;
    }

    /**
     * @param context a context.
     * @return the icon's URL.
     * @throws AbstractRequest.CampaignRequestException if no valid URL can be made.
     */
    @NonNull
    public URL toUrl(@NonNull final Context context)
            throws AbstractRequest.CampaignRequestException {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "web_link_types/%d/image", webLinkTypeId),
                Collections.singletonMap("density", String.valueOf(
                        this.context.getResources().getDisplayMetrics().density)), null)
                .getUrl(context);
    }
}
