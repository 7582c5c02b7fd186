/*
 * Immutable record of an app ID, an origin, several counters and times, and optional boxed values.
 * Each with-method returns a new instance that keeps every field except the ones it replaces, so
 * all copies go back through the constructor's checks.
 */
package app.analytics.internal;

import support.checks.AppUtils;

public final class EventParams {
  public final String appId;
  public final Boolean enabled;
  public final long endTime;
  public final long startTime;
  public final long count;
  public final long duration;
  public final long interval;
  public final Long maxValue;
  public final Long minValue;
  public final String origin;

  /**
   * Argument order differs from field order: startTime, endTime, duration, count, interval, then
   * minValue, maxValue, limit and enabled.
   */
  public EventParams(String paramString1, String paramString2, long paramLong1, long paramLong2, long paramLong3, long paramLong4, long paramLong5, Long paramLong6, Long paramLong7, Long paramLong8, Boolean paramBoolean)
  {
    AppUtils.checkNotEmpty(paramString1);
    AppUtils.checkNotEmpty(paramString2);
    // Only startTime, endTime, duration and interval must be non-negative; count is not checked,
    // so a negative count is accepted.
    AppUtils.checkArgument(paramLong1 >= 0L);
    AppUtils.checkArgument(paramLong2 >= 0L);
    AppUtils.checkArgument(paramLong3 >= 0L);
    AppUtils.checkArgument(paramLong5 >= 0L);
    appId = paramString1;
    origin = paramString2;
    startTime = paramLong1;
    endTime = paramLong2;
    duration = paramLong3;
    count = paramLong4;
    interval = paramLong5;
    minValue = paramLong6;
    maxValue = paramLong7;
    limit = paramLong8;
    enabled = paramBoolean;
  }

  public final Long limit;

  /**
   * Replaces only count, for example count 3 to 4, keeping every other field.
   */
  public final EventParams withCount(long paramLong)
  {
    return new EventParams(appId, origin, startTime, endTime, duration, paramLong, interval, minValue, maxValue, limit, enabled);
  }

  /**
   * Replaces maxValue with the first argument and limit with the second; minValue is kept.
   */
  public final EventParams withOptionalValues(Long paramLong1, Long paramLong2, Boolean paramBoolean)
  {
    // a false flag is stored as null
    Boolean localBoolean = (paramBoolean != null) && (!paramBoolean.booleanValue()) ? null : paramBoolean;
    return new EventParams(appId, origin, startTime, endTime, duration, count, interval, minValue, paramLong1, paramLong2, localBoolean);
  }

  /**
   * Replaces interval with the first argument and minValue with the boxed second; a negative
   * interval fails the constructor's check.
   */
  public final EventParams withElapsed(long paramLong1, long paramLong2)
  {
    return new EventParams(appId, origin, startTime, endTime, duration, count, paramLong1, Long.valueOf(paramLong2), maxValue, limit, enabled);
  }

  /**
   * Starts a record with zero times, duration and interval, the given count, and null optional
   * values.
   */
  public EventParams(String paramString1, String paramString2, long paramLong)
  {
    this(paramString1, paramString2, 0L, 0L, 0L, paramLong, 0L, null, null, null, null);
  }
}
