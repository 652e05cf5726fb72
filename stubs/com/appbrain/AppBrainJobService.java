package com.appbrain;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * Stand-in for the ad SDK's missing job service (the manifest check asks for it). It has no
 * scheduled work of its own here.
 */
public class AppBrainJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
