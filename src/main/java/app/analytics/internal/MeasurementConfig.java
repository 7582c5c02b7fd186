/*
 * Holds measurement startup settings built from an application context, an optional EventParcel
 * and an optional timestamp. The constructor keeps the application context of the given context,
 * not the context itself. When a parcel is given, it copies the parcel's fields into the public
 * ones.
 */
package app.analytics.internal;

import android.content.Context;
import android.os.Bundle;

import app.measurement.internal.EventParcel;

import support.checks.AppUtils;

public final class MeasurementConfig {
    public final Context appContext;
    public EventParcel source;
    public Boolean dataCollectionDefault;
    public long lastTimestamp;
    public Long timestamp;
    public String appId;
    public String appInstanceId;
    public String gmpAppId;
    public boolean enabled = true;

    public MeasurementConfig(Context context, EventParcel event, Long timestamp) {
        AppUtils.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        AppUtils.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        this.timestamp = timestamp;
        // With a null event, appId and the other ids stay null, enabled stays true and
        // lastTimestamp stays 0.
        if (event != null) {
            this.source = event;
            this.appId = event.eventName;
            this.appInstanceId = event.origin;
            this.gmpAppId = event.name;
            this.enabled = event.enabled;
            this.lastTimestamp = event.count;
            Bundle extras = event.extras;
            if (extras != null) {
                // dataCollectionDefault stays null when there are no extras; when extras exist but
                // lack the key, it becomes true.
                this.dataCollectionDefault = extras.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
