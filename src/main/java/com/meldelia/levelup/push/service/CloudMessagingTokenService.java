/*
 * Registers the device's push token with the server by building a POST request and queuing it as
 * background work for this service. Callers pass a token to registerDevice. It nests the token as
 * registration_id in an object that RequestUtils extends with device parameters, wraps that object
 * under gcm_device, and lets RequestUtils add request parameters to the outer object. It then
 * attaches the request to an intent and enqueues the intent under the shared jobId.
 * shouldHandleResponse accepts every non-null response.
 */
package com.meldelia.levelup.push.service;

import android.content.Context;
import android.content.Intent;

import levelup.resources.BoolResources;
import network.upload.ApiRequest;
import network.upload.ApiResponse2;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.RequestUtils;
import network.upload.request.factory.ApiRequestConfig;
import d.client.sdk.core.service.BaseRequestService;
import app.util.IdGenerator;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link BaseRequestService} subclass that registers the device's cloud messaging token.
 */
public final class CloudMessagingTokenService extends BaseRequestService {

    /**
     * Job ID used when enqueueing work for this service.
     */
    public static final int jobId = IdGenerator.generateId();

    /**
     * A null context or response makes checkNotNullParameter throw. Otherwise the method returns
     * true for every response, whatever its contents.
     */
    @Override
    public boolean shouldHandleResponse(final Context context,
                                        final ApiResponse2 response) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        return true;
    }


    /**
     * Helper shared by the callers that register the token.
     */
    public static final class Companion {

        /**
         * Both arguments must be non-null, or checkNotNullParameter throws. The body sent has the
         * shape {"gcm_device": {"registration_id": token, ...device params}, ...request params},
         * so the token sits one level inside gcm_device.
         */
        public static final void registerDevice(final Context context, final String token) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(context, "context");
                throw null;
            }
            if (token == null) {
                Intrinsics.checkNotNullParameter(token, "token");
                throw null;
            }
            (new Object[1])[0] = token;

            // A new CacheRetriever is created on each call. The config's context and retriever are
            // the ones handed to the ApiRequest below.
            final ApiRequestConfig config = new ApiRequestConfig(context, new CacheRetriever());

            final JsonObject registration = new JsonObject();

            registration.add("registration_id", new JsonPrimitive(token));
            RequestUtils.addDeviceParams(config.context, registration);

            final JsonObject gcmDevice = new JsonObject();

            gcmDevice.add("gcm_device", registration);
            RequestUtils.addRequestParams(config.context, gcmDevice);

            /*
             * POST to the gcm_devices route with no query parameters.
             */
            final ApiRequest request = new ApiRequest(config.context, HttpMethod.POST,
                    "v15", "gcm_devices", null, new JsonRequestBody
                    (gcmDevice), config.retriever);

            Intrinsics.checkNotNullExpressionValue(request, "GcmDeviceRequestFactory(\u2026erGcmDeviceRequest(token)");

            final Intent intent = new Intent(context, CloudMessagingTokenService.class);

            // Stores the request and the flags from requestFlags in the intent that is enqueued
            // below.
            BaseRequestService.Companion.putRequest(intent, request, BaseRequestService.Companion.requestFlags());

            // When the levelup_test resource is true, the request is still built but never
            // enqueued, so nothing is sent.
            if (!context.getResources().getBoolean(BoolResources.levelup_test)) {
                // jobId is generated once when the class loads. Every registration enqueues its
                // work under that same id.
                androidx.core.app.JobIntentService.enqueueWork(context, CloudMessagingTokenService.class,
                        CloudMessagingTokenService.jobId, intent);
            }
        }

    }


    public final static CloudMessagingTokenService.Companion Companion = null;
}
