package com.meldelia.levelup.core.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import app.util.IdGenerator;
import d.client.sdk.core.service.BaseRequestService;
import network.upload.AbstractRequest;
import network.upload.ApiResponse2;

/**
 * Sends a request in the background and shows nothing of its answer.
 */
public final class SilentNetworkRequestService extends BaseRequestService {

    /**
     * Job ID used when enqueueing work for this service.
     */
    public static final int jobId = IdGenerator.generateId();

    /**
     * Enqueues the request for this service.
     *
     * @param context any context.
     * @param request the request to send.
     */
    public static void start(@NonNull final Context context,
            @NonNull final AbstractRequest request) {
        final Intent intent = new Intent(context, SilentNetworkRequestService.class);
        BaseRequestService.Companion.putRequest(intent, request,
                BaseRequestService.Companion.requestFlags());
        JobIntentService.enqueueWork(context, SilentNetworkRequestService.class, jobId, intent);
    }

    @Override
    public boolean shouldHandleResponse(final Context context, final ApiResponse2 response) {
        return true;
    }
}
