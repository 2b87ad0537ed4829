package com.meldelia.levelup.push;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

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

    /** The work enqueued since the last call, taken off the queue. */
    public static List<Intent> take() {
        final List<Intent> work = new ArrayList<>(WORK);
        WORK.clear();
        return work;
    }
}
