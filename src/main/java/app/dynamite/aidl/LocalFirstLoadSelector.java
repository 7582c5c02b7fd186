/*
 * Version policy that always queries the remote version with true and compares it with the local
 * one. It picks remote (1) when remote is at least local, local (-1) when local is higher, and
 * nothing (0) when both are 0.
 */
package app.dynamite.aidl;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * 选择较高的版本, 版本相同时选远程
 */
public final class LocalFirstLoadSelector implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {

        //  加载情况
        DynamiteModule.VersionPolicy.SelectionResult loadStatus = new DynamiteModule.VersionPolicy.SelectionResult();
        loadStatus.localVersion = versions.zza(context, str);
        loadStatus.remoteVersion = versions.zzb(context, str, true);

        if (loadStatus.localVersion == 0 && loadStatus.remoteVersion == 0) {
            loadStatus.selection = 0;
            // 远程版本不低于本地版本
        } else if (loadStatus.remoteVersion >= loadStatus.localVersion) {
            // Example: local 4 and remote 4 give 1, local 6 and remote 2 give -1, and local 0 and
            // remote 3 give 1.
            loadStatus.selection = 1;
        } else {
            loadStatus.selection = -1;
        }

        return loadStatus;
    }
}
