package com.meldelia.levelup.push;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow: work enqueued for job services is kept (Robolectric's job scheduler drops it), and
 * run when the test says, as the system would.
 */
@Implements(JobIntentService.class)
public class JobWork {

    private static final List<Intent> WORK = new ArrayList<>();

    @Implementation
    protected static void enqueueWork(final Context context, final Class<?> cls, final int jobId,
            final Intent work) {
        WORK.add(new Intent(work).setClass(context, cls));
    }

    /** Runs the job work enqueued since the last call. */
    public static void runWork() throws Exception {
        final List<Intent> work = new ArrayList<>(WORK);
        WORK.clear();
        for (final Intent intent : work) {
            final Class<? extends JobIntentService> service = Class.forName(
                    intent.getComponent().getClassName()).asSubclass(JobIntentService.class);
            service.getMethod("onHandleWork", Intent.class).invoke(
                    Robolectric.buildService(service).create().get(), intent);
        }
    }
}
