/*
 * Logs at verbose level that the last upload request was processed, then calls finishJob on the
 * host's job service with the given parameters and false.
 */
package app.analytics.internal;

import android.app.job.JobParameters;

public final class ServiceJobTask implements Runnable {
    public final JobHost service;
    public final AppLogger appLogger;
    public final JobParameters jobParams;


    public ServiceJobTask(JobHost host, AppLogger logger, JobParameters jobParameters) {
        this.service = host;
        this.appLogger = logger;
        this.jobParams = jobParameters;
    }

    @Override
    public final void run() {
            JobHost host = service;
            AppLogger logger = appLogger;
            logger.verboseLogger.log("AppMeasurementJobService processed last upload request.");
            ((JobServiceImpl) host.service).finishJob(jobParams, false);
    }
}
