/*
 * Runnable that, when run, reports one module of one session as completed on the
 * SplitInstallService it was built with, logging a LocalTestingException instead of letting it
 * escape.
 */
package app.assetpack.impl;

import com.google.android.play.core.common.LocalTestingException;

public final class ModuleCompletionNotifier implements Runnable {
    public final SplitInstallService owner;
    public final  int sessionId;
    public final String moduleName;

    public ModuleCompletionNotifier(SplitInstallService owner, int sessionId, String moduleName) {
        this.owner = owner;
        this.sessionId = sessionId;
        this.moduleName = moduleName;
    }

    @Override
    public final void run() {
        SplitInstallService owner = this.owner;
        int sessionId = this.sessionId;
        String moduleName = this.moduleName;
        // A null owner ends the run with a NullPointerException, because throwing null throws that
        // instead.
        if (owner == null) {
            throw null;
        }
        try {
            // notifyModuleCompleted can throw LocalTestingException without declaring it
            if (false) {
                throw (LocalTestingException) null;
            }
            owner.notifyModuleCompleted(sessionId, moduleName, 4);
        } catch (LocalTestingException e) {
            // The exception is logged and swallowed, so run returns normally and whoever runs this
            // task sees no failure.
            SplitInstallService.logger.log(5, "notifyModuleCompleted failed", new Object[]{e});
        }
    }
}
