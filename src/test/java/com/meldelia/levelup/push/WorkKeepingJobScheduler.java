package com.meldelia.levelup.push;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import d.client.sdk.core.service.BaseRequestService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/** Test shadow: the job scheduler keeps the work intents enqueued for job services. */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

    private static final List<Intent> WORK = new ArrayList<>();

    @Implementation
    @Override
    public int enqueue(final JobInfo job, final JobWorkItem work) {
        WORK.add(work.getIntent());
        return super.enqueue(job, work);
    }

    /** Runs the request work enqueued since the last call, as the system would. */
    public static void runWork() throws Exception {
        final List<Intent> work = new ArrayList<>(WORK);
        WORK.clear();
        for (final Intent intent : work) {
            final Class<? extends BaseRequestService> service = Class.forName(
                    intent.getComponent().getClassName()).asSubclass(BaseRequestService.class);
            Robolectric.buildService(service).create().get().onHandleWork(intent);
        }
    }
}
