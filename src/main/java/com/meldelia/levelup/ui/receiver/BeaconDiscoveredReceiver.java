/*
 * Turns a beacon discovered broadcast into a checkin request: the intent's action and both ID
 * extras are checked, a JSON body is built and a POST is handed to SilentNetworkRequestService so
 * the upload runs outside the receiver.
 */
package com.meldelia.levelup.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import network.upload.ApiRequest;
import network.upload.CacheRetriever;
import network.upload.HttpMethod;
import network.upload.JsonRequestBody;
import network.upload.RequestUtils;
import network.upload.request.factory.ApiRequestConfig;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.service.SilentNetworkRequestService;

import d.k.a.a.f.g.i_2;

/**
 * Listens for the beacon discovered broadcast and records a checkin for the discovered beacon.
 */
public final class BeaconDiscoveredReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that are null, for which i_2.a returns true, or that carry another action are
        // ignored.
        if (intent != null && !i_2.a(intent)
                && "com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED".equals(intent.getAction())) {
            String majorId = intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID");
            String minorId = intent.getStringExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID");
            // Both IDs are required; if either extra is missing no request is made.
            if (majorId != null && minorId != null) {
                Object[] logArgs = {majorId, minorId};
                ApiRequestConfig requestConfig = new ApiRequestConfig(context, new CacheRetriever());
                JsonObject beacon = new JsonObject();
                beacon.addProperty("major_id", majorId);
                beacon.addProperty("minor_id", minorId);
                // The body takes the form {"beacon": {"major_id": ..., "minor_id": ...}}, to which
                // the device and request parameters are then added.
                JsonObject body = new JsonObject();
                body.add("beacon", beacon);
                RequestUtils.addDeviceParams(requestConfig.context, body);
                RequestUtils.addRequestParams(requestConfig.context, body);
                SilentNetworkRequestService.start(context,
                        new ApiRequest(requestConfig.context, HttpMethod.POST, "v15", "beacon_checkins", null,
                                new JsonRequestBody(body), requestConfig.retriever));
            }
        }
    }
}
