package app.dynamite.aidl;

import android.content.Context;

import com.google.android.gms.dynamite.DynamiteModule;

/**
 * 版本读取器
 */
public final class LocalVersionReader implements DynamiteModule.VersionPolicy.IVersions {
    /**
     * @param context 上下文
     * @param name 模块名称
     */
    @Override
    public final int zza(Context context, String name) {
        // Passes context and name straight through to DynamiteModule.getLocalVersion.
        return DynamiteModule.getLocalVersion(context, name);
    }

    /**
     * 远程版本
     */
    @Override
    public final int zzb(Context context, String name, boolean preferRemote) {
        // Forwards preferRemote unchanged to DynamiteModule.zza.
        return DynamiteModule.zza(context, name, preferRemote);
    }
}
