/*
 * Version policy that picks local (-1) whenever a local version exists, without asking for a
 * remote version. Otherwise it queries the remote version with true and picks remote (1) when that
 * version is nonzero.
 */
package app.dynamite.aidl;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * 有本地版本时选本地, 否则查询远程版本
 */
public final class RemoteFirstLoadSelector implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String name, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {

        DynamiteModule.VersionPolicy.SelectionResult loadStatus = new DynamiteModule.VersionPolicy.SelectionResult();
        loadStatus.localVersion = versions.zza(context, name);

        // 存在本地版本
        if (loadStatus.localVersion != 0) {
            // remoteVersion is not assigned on this path, so it keeps whatever value
            // SelectionResult has at construction.
            loadStatus.selection = -1;
            // 查询远程版本
        } else {

            loadStatus.remoteVersion = versions.zzb(context, name, true);
            // When both versions are 0, selection is not assigned here.
            if (loadStatus.remoteVersion != 0) {
                loadStatus.selection = 1;
            }
        }
        return loadStatus;
    }
}
