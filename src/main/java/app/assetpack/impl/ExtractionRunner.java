/*
 * Groups the collaborators needed for extraction and handles a failed session by posting two jobs
 * to the host: one that updates the session's status, then one that deletes the session.
 */
package app.assetpack.impl;

import app.remote.protocol.CallbackName;
import app.remote.protocol.Lazy;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExtractionRunner {
    public static final CallbackName logger = new CallbackName("ExtractorLooper");
    public final FileSystem fileSystem;
    public final SessionStateBundle extractor;
    public final Bundle2 looperHost;
    public final Settings settings;
    public final ExtractionResources resources;
    public final StateStore stateStore;
    public final SingleStateHolder clock;
    public final Lazy<? extends CacheOperations> taskQueue;
    public final AtomicBoolean cancelled;

    public ExtractionRunner(Bundle2 executor, Lazy<? extends CacheOperations> taskQueue, StateStore assetPackStateMap, SingleStateHolder systemClock, FileSystem files, Settings noBackupFilesDir, ExtractionResources splitMetadataProvider, SessionStateBundle sessionNotifier) {
        // Starts uncancelled for each new runner.
        this.cancelled = new AtomicBoolean(false);
        this.looperHost = executor;
        this.taskQueue = taskQueue;
        this.stateStore = assetPackStateMap;
        this.clock = systemClock;
        this.fileSystem = files;
        this.settings = noBackupFilesDir;
        this.resources = splitMetadataProvider;
        this.extractor = sessionNotifier;
    }

    /**
     * The status update is posted before the deletion, so it is queued first. If posting throws
     * AssetPackException, the error is logged at level 6 and not rethrown. The logged message
     * comes from the original exception passed in as ex, not from the posting error.
     */
    public final void handleError(int sessionId, Exception ex) {
        try {
            this.looperHost.post(new SessionStatusUpdater(this.looperHost, sessionId));
            this.looperHost.post(new SessionDeleter(this.looperHost, sessionId));
        } catch (AssetPackException e) {
            logger.log(6, "Error during error handling: %s", new Object[]{ex.getMessage()});
        }
    }
}
