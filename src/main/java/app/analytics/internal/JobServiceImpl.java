package app.analytics.internal;

import android.app.job.JobParameters;

/**
 * A service that runs measurement jobs.
 */
public interface JobServiceImpl {
    void finishJob(JobParameters params, boolean reschedule);
}
