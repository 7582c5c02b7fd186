/*
 * Holds per-app measurement state for one package name in public fields, read and written through
 * accessors that each first call owner.getAppService().checkThread(). Every setter compares the
 * incoming value with the current one and ORs the result into dirty, so dirty stays true once any
 * change is made; writing an equal value leaves it as it was. String setters compare with
 * MetricsSource.safeEquals, and the referrer, campaign and deep link setters first turn empty
 * strings into null. Because the fields are public, assigning them directly skips both the thread
 * check and the dirty tracking.
 */
package app.analytics.internal;

import android.text.TextUtils;

import support.checks.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App measurement configuration store.
 */
public final class ConfigStore {
  public final String packageName;
  public final AppContext owner;

  /**
   * Set by any setter whose value differs from the stored one and by incrementSequenceIndex;
   * nothing in this class clears it.
   */
  public boolean dirty;
  public long firstOpenTime;
  public String appVersion;
  public long lastUpdateTime;
  public long counter;
  public String gmpAppId;
  public String userId;
  public String appInstanceId;
  public long timestamp;
  public long queueDelay;
  public long retryCount;
  public long timeoutMs;
  public long sequenceIndex;
  public List<String> tags;
  public String contentKey;
  public boolean optedOut;
  public boolean consentGranted;
  public long sessionCount;
  public long gmtOffset;
  public String campaign;
  public boolean enabled;
  public Boolean adIdEnabled;
  public long eventCount;
  public String sessionToken;
  public String installReferrer;
  public String deepLink;
  public long lastPauseTime;
  public long firstInstallTime;
  public long lastActiveTime;
  public long sessionStartTime;
  public long lastEventTime;

  /**
   * Rejects a null owner or an empty package name before storing them, then runs the thread check,
   * so construction is held to the same thread as every later access.
   */
  public ConfigStore(AppContext owner, String packageName) {
    AppUtils.checkNotNull(owner);
    AppUtils.checkNotEmpty(packageName);
    this.owner = owner;
    this.packageName = packageName;
    owner.getAppService().checkThread();
  }

  public final long getFirstOpenTime() {
    owner.getAppService().checkThread();
    return firstOpenTime;
  }

  public final void setAppInstanceId(String appInstanceId) {
    owner.getAppService().checkThread();
    // The comparison goes through MetricsSource.safeEquals rather than calling equals on the
    // stored field, which may still be null.
    dirty |= !MetricsSource.safeEquals(this.appInstanceId, appInstanceId);
    this.appInstanceId = appInstanceId;
  }

  public final String getAppVersion() {
    owner.getAppService().checkThread();
    return appVersion;
  }

  public final Boolean getAdIdEnabled() {
    owner.getAppService().checkThread();
    return adIdEnabled;
  }

  public final long getLastUpdateTime() {
    owner.getAppService().checkThread();
    return lastUpdateTime;
  }

  /** Returns the session token and clears it. */
  public final String consumeSessionToken() {
    owner.getAppService().checkThread();
    // The token is read before clearing; replaceSessionToken(null) sets dirty only if a token was
    // present, so consuming an absent token returns null and changes nothing.
    String token = this.sessionToken;
    replaceSessionToken(null);
    return token;
  }

  public final List<String> getTags() {
    owner.getAppService().checkThread();
    return tags;
  }

  public final void setTimestamp(long ts) {
    owner.getAppService().checkThread();
    dirty |= this.timestamp != ts;
    this.timestamp = ts;
  }

  public final void setInstallReferrer(String referrer) {
    owner.getAppService().checkThread();
    // Empty and null referrers are both stored as null, so switching between them does not set
    // dirty; setCampaign and setDeepLink normalize the same way.
    referrer = TextUtils.isEmpty(referrer) ? null : referrer;
    dirty |= !MetricsSource.safeEquals(this.installReferrer, referrer);
    this.installReferrer = referrer;
  }

  public final String getContentKey() {
    owner.getAppService().checkThread();
    return contentKey;
  }

  public final long getEventCount() {
    owner.getAppService().checkThread();
    return eventCount;
  }

  public final String getDeepLink() {
    owner.getAppService().checkThread();
    return deepLink;
  }

  public final void setSessionCount(long count) {
    owner.getAppService().checkThread();
    dirty |= this.sessionCount != count;
    this.sessionCount = count;
  }

  public final void setQueueDelay(long delay) {
    owner.getAppService().checkThread();
    dirty |= this.queueDelay != delay;
    this.queueDelay = delay;
  }

  public final long getQueueDelay() {
    owner.getAppService().checkThread();
    return queueDelay;
  }

  public final void setRetryCount(long count) {
    owner.getAppService().checkThread();
    dirty |= this.retryCount != count;
    this.retryCount = count;
  }

  public final long getRetryCount() {
    owner.getAppService().checkThread();
    return retryCount;
  }

  public final void setConsentGranted(boolean granted) {
    owner.getAppService().checkThread();
    dirty |= this.consentGranted != granted;
    this.consentGranted = granted;
  }

  public final void setGmpAppId(String gmpAppId) {
    owner.getAppService().checkThread();
    dirty |= !MetricsSource.safeEquals(this.gmpAppId, gmpAppId);
    this.gmpAppId = gmpAppId;
  }

  public final void setUserId(String userId) {
    owner.getAppService().checkThread();
    dirty |= !MetricsSource.safeEquals(this.userId, userId);
    this.userId = userId;
  }

  public final boolean isOptedOut() {
    owner.getAppService().checkThread();
    return optedOut;
  }

  public final boolean isConsentGranted() {
    owner.getAppService().checkThread();
    return consentGranted;
  }

  public final long getSequenceIndex() {
    owner.getAppService().checkThread();
    return sequenceIndex;
  }

  public final long getGmtOffset() {
    owner.getAppService().checkThread();
    return gmtOffset;
  }

  public final void setAdIdEnabled(Boolean enabled) {
    owner.getAppService().checkThread();
    // No change is recorded when both references are identical (including both null) or the stored
    // Boolean equals the new one; for example null to FALSE sets dirty, while TRUE to TRUE does
    // not.
    dirty |= !(adIdEnabled == enabled == true
        || (adIdEnabled != null && adIdEnabled.equals(enabled)));
    adIdEnabled = enabled;
  }

  public final long getSessionCount() {
    owner.getAppService().checkThread();
    return sessionCount;
  }

  public final void setEnabled(boolean enabled) {
    owner.getAppService().checkThread();
    dirty |= this.enabled != enabled;
    this.enabled = enabled;
  }

  public final long getTimestamp() {
    owner.getAppService().checkThread();
    return timestamp;
  }

  public final String getGmpAppId() {
    owner.getAppService().checkThread();
    return gmpAppId;
  }

  public final long getCounter() {
    owner.getAppService().checkThread();
    return counter;
  }

  /** Advances the sequence index, wrapping to 0 past Integer.MAX_VALUE. */
  public final void incrementSequenceIndex() {
    owner.getAppService().checkThread();
    // The index is held in a long but kept within int range: from Integer.MAX_VALUE (2147483647)
    // the next value 2147483648 is over the limit, so a warning naming the package is logged and
    // the index restarts at 0.
    long idx = sequenceIndex + 1;
    if (idx > Integer.MAX_VALUE) {
      owner.getAppLogger().warnLogger.log(
          "Bundle index overflow. appId", AppLogger.wrapMarker(packageName));
      idx = 0;
    }
    // dirty is set unconditionally because the index always changes, either up by one or back to
    // 0.
    dirty = true;
    sequenceIndex = idx;
  }

  public final String getUserId() {
    owner.getAppService().checkThread();
    return userId;
  }

  public final void setTags(List<String> tagList) {
    owner.getAppService().checkThread();
    // A change is any move from null to a list, or a stored list that does not equal the new one,
    // which includes setting null; null to null is no change and leaves tags untouched.
    boolean changed = (tags == null && tagList != null) || (tags != null && !tags.equals(tagList));
    if (changed) {
      dirty = true;
      // A new ArrayList copy is stored, so later edits to the caller's list do not alter tags;
      // getTags hands back the stored list itself.
      tags = tagList != null ? new ArrayList<>(tagList) : null;
    }
  }

  public final String getCampaign() {
    owner.getAppService().checkThread();
    return campaign;
  }

  public final void setSequenceIndex(long idx) {
    // Negative indexes are rejected before the thread check runs, matching the non-negative range
    // that incrementSequenceIndex keeps.
    AppUtils.checkArgument(idx >= 0);
    owner.getAppService().checkThread();
    dirty |= sequenceIndex != idx;
    sequenceIndex = idx;
  }

  public final void setCounter(long val) {
    owner.getAppService().checkThread();
    dirty |= this.counter != val;
    this.counter = val;
  }

  public final void setLastUpdateTime(long time) {
    owner.getAppService().checkThread();
    dirty |= this.lastUpdateTime != time;
    this.lastUpdateTime = time;
  }

  public final void setCampaign(String camp) {
    owner.getAppService().checkThread();
    camp = TextUtils.isEmpty(camp) ? null : camp;
    dirty |= !MetricsSource.safeEquals(this.campaign, camp);
    this.campaign = camp;
  }

  public final String getInstallReferrer() {
    owner.getAppService().checkThread();
    return installReferrer;
  }

  public final void setGmtOffset(long ts) {
    owner.getAppService().checkThread();
    dirty |= this.gmtOffset != ts;
    this.gmtOffset = ts;
  }

  public final String getPackageName() {
    owner.getAppService().checkThread();
    return packageName;
  }

  public final void setEventCount(long val) {
    owner.getAppService().checkThread();
    dirty |= this.eventCount != val;
    this.eventCount = val;
  }

  public final String getAppInstanceId() {
    owner.getAppService().checkThread();
    return appInstanceId;
  }

  public final boolean isEnabled() {
    owner.getAppService().checkThread();
    return enabled;
  }

  public final void setFirstOpenTime(long time) {
    owner.getAppService().checkThread();
    dirty |= this.firstOpenTime != time;
    this.firstOpenTime = time;
  }

  public final void setContentKey(String key) {
    owner.getAppService().checkThread();
    dirty |= !MetricsSource.safeEquals(this.contentKey, key);
    this.contentKey = key;
  }

  public final void replaceSessionToken(String sessionToken) {
    owner.getAppService().checkThread();
    dirty |= !MetricsSource.safeEquals(this.sessionToken, sessionToken);
    this.sessionToken = sessionToken;
  }

  public final void setOptedOut(boolean optedOut) {
    owner.getAppService().checkThread();
    dirty |= this.optedOut != optedOut;
    this.optedOut = optedOut;
  }

  public final void setAppVersion(String version) {
    owner.getAppService().checkThread();
    dirty |= !MetricsSource.safeEquals(this.appVersion, version);
    this.appVersion = version;
  }

  public final void setDeepLink(String link) {
    owner.getAppService().checkThread();
    link = TextUtils.isEmpty(link) ? null : link;
    dirty |= !MetricsSource.safeEquals(this.deepLink, link);
    this.deepLink = link;
  }
}
