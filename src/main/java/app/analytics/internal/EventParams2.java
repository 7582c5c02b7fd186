/*
 * Immutable holder for one named value with its origin, app id and timestamp. The constructor
 * checks that the name and app id are non-empty and the value is non-null.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public final class EventParams2 {
  public final String appId;
  public final String name;
  public final String origin;
  public final long timestamp;
  public final Object value;

  public EventParams2(String name, String origin, String appId, long timestamp, Object value) {
    AppUtils.checkNotEmpty(name);
    AppUtils.checkNotEmpty(appId);
    AppUtils.checkNotNull(value);
    this.name = name;
    this.origin = origin;
    this.appId = appId;
    this.timestamp = timestamp;
    this.value = value;
  }
}
