package app.levelup.sdk.core.net.request.factory;

import android.content.Context;

import androidx.annotation.NonNull;

import network.upload.AbstractRequest;
import network.upload.ApiRequest;
import network.upload.HttpMethod;

import java.net.URL;
import java.util.Collections;
import java.util.Locale;

/**
 * The URL of a merchant's image ({@code GET v15/merchants/<merchantId>/image}), sized for the
 * screen's density.
 */
public final class MerchantImageUrl {

    @NonNull
    private final Context context;

    private long merchantId;

    /**
     * @param context a context.
     */
    public MerchantImageUrl(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * @param context a context.
     * @param merchantId the merchant whose image is wanted.
     * @return this.
     */
    @NonNull
    public MerchantImageUrl forMerchant(@NonNull final Context context, final long merchantId) {
        this.merchantId = merchantId;
        return this;
    }

    /**
     * @param context a context.
     * @return the image's URL.
     * @throws AbstractRequest.CampaignRequestException if no valid URL can be made.
     */
    @NonNull
    public URL toUrl(@NonNull final Context context)
            throws AbstractRequest.CampaignRequestException {
        return new ApiRequest(context, HttpMethod.GET, "v15",
                String.format(Locale.US, "merchants/%d/image", merchantId),
                Collections.singletonMap("density", String.valueOf(
                        this.context.getResources().getDisplayMetrics().density)), null)
                .getUrl(context);
    }
}
