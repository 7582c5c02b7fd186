/*
 * A queued lifecycle callback that loads the measurement service from its dynamite module, stores
 * it as owner.service and initializes it. It first resets owner.pendingCallbacks, chooses the
 * module version policy from ActivityLifecycle.apiEnabled and the supplied ids, then passes the
 * wrapped context, version numbers and any ids to initialize. Failures at any step go to
 * owner.handleException instead of propagating.
 */
package app.measurement.internal;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.measurement.zzcb;
import com.google.android.gms.internal.measurement.zzcc;
import com.google.android.gms.internal.measurement.zzcl;
import java.util.ArrayList;

public final class DynamiteServiceLoader extends ActivityLifecycle.ActivityCallbackBase {
    public final ActivityLifecycle owner;
    public final Context context;
    public final String name;
    public final String appId;
    public final Bundle params;

    public DynamiteServiceLoader(ActivityLifecycle lifecycle, String options, String name, Context context, Bundle origin) {
        lifecycle.super(true);
        this.owner = lifecycle;
        this.appId = options;
        this.name = name;
        this.context = context;
        this.params = origin;
    }

    @Override
    public final void execute() {
        boolean measurementApiEnabled = false;
        try {
            String userID = null;
            String origin = null;
            String name = null;

            // pendingCallbacks is replaced with a fresh empty list at the start of every run.
            this.owner.pendingCallbacks = new ArrayList<>();
            // The ids and owner.packageName go on to initialize only when isValid accepts appId
            // and name; otherwise all three stay null.
            if (ActivityLifecycle.isValid(this.appId, this.name)) {
                userID = this.appId;
                origin = this.name;
                name = owner.packageName;
            }
            ActivityLifecycle.ensureLoaded(this.context);

            // Supplying valid ids selects the highest-version policy even when apiEnabled is
            // false.
            if (ActivityLifecycle.apiEnabled || userID != null) {
                measurementApiEnabled = true;
            }

            // The version policy of the dynamite module depends on the flag above.
            zzcc eventSink = null;
            try {
                eventSink = zzcb.asInterface(DynamiteModule.load(this.context,
                        measurementApiEnabled ? DynamiteModule.PREFER_HIGHEST_OR_LOCAL_VERSION : DynamiteModule.PREFER_LOCAL,
                        "com.google.android.gms.measurement.dynamite")
                        .instantiate("com.google.android.gms.measurement.internal.AppMeasurementDynamiteService"));
            } catch (DynamiteModule.LoadingException e) {
                // A load failure is reported and leaves eventSink null, so owner.service becomes
                // null and the method returns below.
                this.owner.handleException(e, true, false);
            }
            owner.service = eventSink;

            if (owner.service == null) {

                String packageName = owner.packageName;
                return;
            }

            int managedVersion = DynamiteModule.getLocalVersion(this.context, "com.google.android.gms.measurement.dynamite");
            int localVersion = DynamiteModule.zza(this.context, "com.google.android.gms.measurement.dynamite", false);

            long localSize = 0;
            boolean localMax=false;
            // managedVersion 10 and localVersion 12 give localSize 12 and localMax false; 12 and
            // 10 give 12 and true.
            if(measurementApiEnabled) {
                localMax=localVersion < managedVersion;
                localSize= Math.max(managedVersion, localVersion);
            }else{
                // Here managedVersion wins whenever it is positive: managedVersion 0 and
                // localVersion 7 give localSize 7 and localMax false.
                localMax=managedVersion > 0;
                localSize= managedVersion > 0 ? managedVersion : localVersion;
            }
            zzcl resources = new zzcl(32053,localSize,localMax,name,userID,origin,params,null);

            owner.service.initialize(ObjectWrapper.wrap(context), resources, timestamp);
        } catch (Exception e) {
            this.owner.handleException(e, true, false);
        }
    }
}
