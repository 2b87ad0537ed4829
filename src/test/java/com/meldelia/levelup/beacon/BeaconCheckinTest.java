package com.meldelia.levelup.beacon;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.meldelia.levelup.push.WorkKeepingJobScheduler;
import com.meldelia.levelup.ui.LoggedIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.api.ApiServer;
import stubs.api.BackgroundRoutes;

/** A discovered beacon is checked in: POST v15 beacon_checkins with its major and minor ids. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkKeepingJobScheduler.class)
public class BeaconCheckinTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void discoveredBeaconIsCheckedInForTheUser() throws Exception {
        final long userId = LoggedIn.ann(server).getUserId();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.meldelia.levelup.beacon.intent.action.BEACON_DISCOVERED")
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                        .putExtra("com.meldelia.levelup.beacon.intent.extra.MAJOR_ID", "12")
                        .putExtra("com.meldelia.levelup.beacon.intent.extra.MINOR_ID", "34"));
        ShadowLooper.idleMainLooper();
        WorkKeepingJobScheduler.runWork();

        final JsonObject checkin = BackgroundRoutes.checkins().get(0);
        assertEquals("12", checkin.get("major_id").getAsString());
        assertEquals("34", checkin.get("minor_id").getAsString());
        assertEquals(userId, checkin.get("user_id").getAsLong());
    }
}
