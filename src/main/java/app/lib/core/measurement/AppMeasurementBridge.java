/*
 * Adapts MeasurementApi calls to an ActivityLifecycle. Setters wrap their arguments in a task and
 * queue it on appMeasurement.executor without waiting. Getters queue a task that fills a fresh
 * zzbz holder, then read that holder with a wait value chosen per call. Some getters swap a
 * missing result for a default: an empty list or map, 25 for the property limit, or a locally
 * generated number for getCurrentTime. logEventInternal is the one call that goes straight to the
 * lifecycle on the caller's thread.
 */
package app.lib.core.measurement;

import android.os.Bundle;

import app.lib.services.measurement.analytics.internal.MeasurementApi;
import app.measurement.internal.ActivityLifecycle;
import app.measurement.internal.AdExposureTask;
import app.measurement.internal.AdUnitExposureTask;
import app.measurement.internal.AppInstanceIdTask;
import app.measurement.internal.ClearConditionalPropertyTask;
import app.measurement.internal.GenerateEventIdRunnable;
import app.measurement.internal.GetConditionalUserPropertiesTask;
import app.measurement.internal.GetScreenNameRunnable;
import app.lib.services.measurement.sdk.internal.GetUserPropertiesTask;
import app.measurement.internal.GmpAppIdTask;
import app.measurement.internal.MaxUserPropertiesTask;
import com.google.android.gms.internal.measurement.zzbz;
import app.measurement.internal.ScreenClassTask;
import app.lib.services.measurement.sdk.internal.SetDefaultParametersTask;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implementation of {@link MeasurementApi} wrapping {@link ActivityLifecycle}.
 *
 * <p>Each call is run as a task on the lifecycle's executor; getters wait for the result.
 */
public final class AppMeasurementBridge implements MeasurementApi {
  public final ActivityLifecycle appMeasurement;

  public AppMeasurementBridge(ActivityLifecycle appMeasurement) {
    this.appMeasurement = appMeasurement;
  }

  @Override
  public void setDefaultEventParameters(Bundle bundle) {
    appMeasurement.executor.execute(new SetDefaultParametersTask(appMeasurement, bundle));
  }

  @Override
  public void setUserId(String userId) {
    appMeasurement.executor.execute(new AdExposureTask(appMeasurement, userId));
  }

  @Override
  public void setScreenName(String screenName) {
    appMeasurement.executor.execute(new AdUnitExposureTask(appMeasurement, screenName));
  }

  @Override
  public void logEvent(String origin, String name, Bundle bundle) {
    appMeasurement.executor.execute(
        new ClearConditionalPropertyTask(appMeasurement, origin, name, bundle));
  }

  @Override
  public void logEventInternal(String origin, String name, Bundle bundle) {
    // Unlike logEvent, this runs on the caller's thread and hands the lifecycle fixed arguments
    // true, true and null after the bundle.
    appMeasurement.logEventInternal(origin, name, bundle, true, true, null);
  }

  @Override
  public String getAppId() {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(new GmpAppIdTask(appMeasurement, holder));
    // The task fills the holder from the executor's side, and 500 bounds the read here. The list
    // and map queries use 5000 and the property limit uses 10000.
    return holder.zzd(500L);
  }

  @Override
  public List<Bundle> getConditionalUserProperties(String appId, String prefix) {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(
        new GetConditionalUserPropertiesTask(appMeasurement, appId, prefix, holder));
    // The raw result goes through zzbz.zzf with List.class before the unchecked cast to a list of
    // bundles.
    List<Bundle> conditionalUserProperties =
        (List<Bundle>) zzbz.zzf(holder.zzb(5000L), List.class);
    // A null result becomes Collections.emptyList(), which callers cannot modify.
    return conditionalUserProperties == null
        ? Collections.emptyList()
        : conditionalUserProperties;
  }

  @Override
  public Map<String, Object> getUserProperties(
      String origin, String name, boolean includeInternalUserProperties) {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(
        new GetUserPropertiesTask(
            appMeasurement, origin, name, includeInternalUserProperties, holder));
    Bundle userPropertiesBundle = holder.zzb(5000L);
    Map<String, Object> result;
    // A null bundle and an empty bundle both map to the same unmodifiable empty map.
    if (userPropertiesBundle == null || userPropertiesBundle.size() == 0) {
      result = Collections.emptyMap();
    } else {
      result = new HashMap<>(userPropertiesBundle.size());
      for (String key : userPropertiesBundle.keySet()) {
        Object value = userPropertiesBundle.get(key);
        // Only Double, Long and String values are kept. For example, a bundle {score=3L, vip=true}
        // yields {score=3}, dropping the Boolean.
        if (value instanceof Double || value instanceof Long || value instanceof String) {
          result.put(key, value);
        }
      }
    }
    return result;
  }

  @Override
  public String getCurrentScreenName() {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(new GetScreenNameRunnable(appMeasurement, holder));
    return holder.zzd(500L);
  }

  @Override
  public String getCurrentScreenClass() {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(new ScreenClassTask(appMeasurement, holder));
    return holder.zzd(500L);
  }

  @Override
  public String getAppInstanceId() {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(new AppInstanceIdTask(appMeasurement, holder));
    // This getter waits only 50, the shortest limit in the class.
    return holder.zzd(50L);
  }

  @Override
  public int getMaxUserProperties(String appId) {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(new MaxUserPropertiesTask(appMeasurement, appId, holder));
    Integer maxUserProperties = (Integer) zzbz.zzf(holder.zzb(10000L), Integer.class);
    // 25 is the fallback limit when no Integer result comes back.
    return maxUserProperties == null ? 25 : maxUserProperties.intValue();
  }

  @Override
  public long getCurrentTime() {
    zzbz holder = new zzbz();
    appMeasurement.executor.execute(new GenerateEventIdRunnable(appMeasurement, holder));
    Long eventId = (Long) zzbz.zzf(holder.zzb(500L), Long.class);
    if (eventId != null) {
      return eventId;
    }
    // No result in time: derive a random id and advance the counter.
    long seed = System.nanoTime() ^ System.currentTimeMillis();
    // The counter is pre-incremented, so each fallback raises appMeasurement.eventIdCounter by
    // one. That new value is added to a Random seeded from nanoTime XOR wall-clock millis.
    return new Random(seed).nextLong() + ++appMeasurement.eventIdCounter;
  }
}
