/*
 * Makes a boolean config flag, read through a phenotype URI under the scheduler cleanup key and
 * defaulting to false, this event flag's feature interest.
 */
package app.measurement.internal;

public final class SchedulerFlags implements EventFlag {

    public static final ConfigFlag<Boolean> cleanupOnExitFlag;

    static {
        cleanupOnExitFlag = ConfigFlag.createBoolean(
                new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement")),
                "measurement.scheduler.task_thread.cleanup_on_exit", false);
    }

    @Override
    public final boolean interestedInFeature() {
        return cleanupOnExitFlag.get().booleanValue();
    }
}
