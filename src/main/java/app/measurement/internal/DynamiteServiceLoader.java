package app.measurement.internal;

import android.content.Context;
import android.os.Bundle;
import app.tasks.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;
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
    public final void run() {
        boolean measurementApiEnabled = false;
        try {
            String userID = null;
            String origin = null;
            String name = null;

            // Each run starts with a fresh pending-callback list.
            this.owner.pendingCallbacks = new ArrayList<>();
            // The three values are forwarded only for a valid appId and name pair. Otherwise
            // userID, origin and name stay null.
            if (ActivityLifecycle.isValid(this.appId, this.name)) {
                userID = this.appId;
                origin = this.name;
                name = owner.packageName;
            }
            ActivityLifecycle.ensureLoaded(this.context);

            // Either the api flag or a valid appId selects the first version policy below.
            if (ActivityLifecycle.apiEnabled || userID != null) {
                measurementApiEnabled = true;
            }

            // The version policy of the dynamite module depends on the flag above.
            EventSink eventSink = null;
            try {
                eventSink = EventSinkStub.asInterface(DynamiteModule.for__4(this.context,
                        measurementApiEnabled ? DynamiteModule.catch__3 : DynamiteModule.this__4,
                        "com.google.android.gms.measurement.dynamite")
                        .if__4("com.google.android.gms.measurement.internal.AppMeasurementDynamiteService"));
            } catch (DynamiteModule.LoadingException e) {
                this.owner.handleException(e, true, false);
            }
            owner.eventSink = eventSink;

            // Without a sink the run ends here, and initialize is never called.
            if (owner.eventSink == null) {

                String packageName = owner.packageName;
                return;
            }

            int managedVersion = DynamiteModule.do__6(this.context, "com.google.android.gms.measurement.dynamite");
            int localVersion = DynamiteModule.new__5(this.context, "com.google.android.gms.measurement.dynamite", false);

            long localSize = 0;
            boolean localMax=false;
            // When enabled, the flag is true if the managed module is newer, and the size is the
            // larger version: managed 5 and local 3 give true and 5. Otherwise the flag means a
            // managed module exists, and the size falls back to local: 0 and 3 give false and 3.
            if(measurementApiEnabled) {
                localMax=localVersion < managedVersion;
                localSize= Math.max(managedVersion, localVersion);
            }else{
                localMax=managedVersion > 0;
                localSize= managedVersion > 0 ? managedVersion : localVersion;
            }
            // Arguments map by position, so name, userID and origin end up in the fields name,
            // origin and eventName.
            EventParcel resources = new EventParcel(32053,localSize,localMax,name,userID,origin,params);

            owner.eventSink.initialize(new ObjectWrapper<>(context), resources, timestamp);
        } catch (Exception e) {
            this.owner.handleException(e, true, false);
        }
    }
}
