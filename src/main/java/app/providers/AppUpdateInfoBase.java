/*
 * Picks the PendingIntent that starts an update flow for given options, and reports whether a type
 * can start at all. Each method casts this to AppUpdateInfo, so every instance must be that
 * subclass. getPendingIntent consults isAssetPackDeletionAllowed only when the preferred intent is
 * missing.
 */
package app.providers;

import android.app.PendingIntent;

public abstract class AppUpdateInfoBase {
    public final PendingIntent getPendingIntent(AppUpdateOptions options) {
        AppUpdateInfo appUpdateInfo;

        // Type 0 prefers flexibleUpdateIntent and type 1 prefers immediateUpdateIntent; each falls
        // back to its destructive intent only when deletion is allowed. Any other type yields
        // null.
        if ((((AppUpdateOptionsImpl) options).appUpdateType == 0)) {
            appUpdateInfo = (AppUpdateInfo) this;
            return appUpdateInfo.flexibleUpdateIntent != null
                    ? appUpdateInfo.flexibleUpdateIntent
                    : isAssetPackDeletionAllowed(options)
                        ? appUpdateInfo.flexibleDestructiveUpdateIntent
                        : null;
        }

        if ((((AppUpdateOptionsImpl) options).appUpdateType == 1)) {
            appUpdateInfo = (AppUpdateInfo) this;
            return appUpdateInfo.immediateUpdateIntent != null
                    ? appUpdateInfo.immediateUpdateIntent
                    : isAssetPackDeletionAllowed(options)
                            ? appUpdateInfo.immediateDestructiveUpdateIntent
                            : null;
        }

        return null;
    }

    public final boolean isAssetPackDeletionAllowed(AppUpdateOptions options) {
        if (((AppUpdateOptionsImpl)options).allowAssetPackDeletion) {
            AppUpdateInfo appUpdateInfo = (AppUpdateInfo) this;
            // Deletion is allowed only when the local packs cover the need. For example, required
            // 50 with storage 80 gives true, and 90 with 80 gives false.
            return appUpdateInfo.additionalSpaceRequired <= appUpdateInfo.assetPackStorageSize;
        }

        return false;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // create always sets allowAssetPackDeletion to false, so this check never counts the
        // destructive intents.
        AppUpdateOptions options = AppUpdateOptions.create(appUpdateType);

        return this.getPendingIntent(options) != null;
    }

}
