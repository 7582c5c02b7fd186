/*
 * Version policy that reads the local module version first and asks for the remote version with
 * true only when the local version is 0. It picks local (-1) when local is at least remote, remote
 * (1) when remote is higher, and nothing (0) when both are 0.
 */
package app.dynamite.aidl;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * 默认加载工具
 */
public final class DefaultLoadSelector implements DynamiteModule.VersionPolicy {
    @Override
    public final DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String name, DynamiteModule.VersionPolicy.IVersions versions) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult loadStatus = new DynamiteModule.VersionPolicy.SelectionResult();
        // loadStatus.localVersion 本地版本
        // loadStatus.remoteVersion 远程版本
        loadStatus.localVersion = versions.zza(context, name);
        if (loadStatus.localVersion != 0) {
            loadStatus.remoteVersion = versions.zzb(context, name, false);
            // 若 loadStatus.localVersion 是0
        } else {
            loadStatus.remoteVersion = versions.zzb(context, name, true);
        }

        // 本地版本和远程版本都是0, 不加载
        if (loadStatus.localVersion == 0 && loadStatus.remoteVersion == 0) {
            loadStatus.selection = 0;
            // 本地版本不低于远程版本时选本地
        } else if (loadStatus.localVersion >= loadStatus.remoteVersion) {
            // Example: local 5 and remote 5 give -1, local 0 and remote 3 give 1, and local 0 and
            // remote 0 give 0.
            loadStatus.selection = -1;
        } else {
            loadStatus.selection = 1;
        }

        return loadStatus;
    }
}
