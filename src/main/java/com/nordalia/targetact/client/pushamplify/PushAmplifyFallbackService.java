package com.nordalia.targetact.client.pushamplify;

import com.firebase.jobdispatcher.JobService;

import com.firebase.jobdispatcher.JobParameters;
import k.f.a.a.k.c;

public class PushAmplifyFallbackService extends JobService {

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        // The alarm check runs on its own thread, so onStartJob returns without waiting for it.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // check if alarm is set, set if not
                if (!k.f.a.a.k.a.k(PushAmplifyFallbackService.this)) {
                    c.h(PushAmplifyFallbackService.this, "PushAmplifyFallbackService", "alarm is not set, setting now");
                    k.f.a.a.k.a.r(PushAmplifyFallbackService.this);
                } else {
                    c.h(PushAmplifyFallbackService.this, "PushAmplifyFallbackService", "alarm is already set, nothing to do");
                }
            }
        });
        t.start();

        // jobFinished runs with true right after the thread starts, before the alarm check has
        // finished.
        jobFinished(job, true);
        return false;
    }
}
