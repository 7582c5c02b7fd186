/*
 * Immutable snapshot of an install session: the id and name kept by BaseSessionState, plus an
 * error code, a downloaded byte count, a module name and a language name, all fixed at
 * construction.
 */
package app.assetpack.impl;

public final class InstallSessionState extends BaseSessionState {
    public final int errorCode;
    public final long bytesDownloaded;
    public final String moduleName;
    public final String languageName;

    /**
     * Passes id and name up to BaseSessionState before assigning its own fields; no value is
     * checked, so nulls and any counts are stored as given.
     */
    public InstallSessionState(int id, String name, int errorCode, long bytesDownloaded, String moduleName, String languageName) {
        super(id, name);
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.moduleName = moduleName;
        this.languageName = languageName;
    }
}
