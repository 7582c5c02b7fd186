/*
 * Formats log messages and writes them to logcat under a cached tag. For warnings and errors it
 * also queues a LogTask on the owner's scheduler. Callers normally go through a LogLevelGate,
 * which fixes the level and the sampled and throttled flags and calls logInternal. formatValue can
 * redact: numbers collapse to the range of their digit count, throwables shrink to class name plus
 * one stack frame, and unknown objects become "-". Separately, getStoredSessionInfo reads a stored
 * session pair from health-monitor preferences and clears it.
 */
package app.analytics.internal;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import support.checks.AppUtils;
import util.text.TextBuilders;

public final class AppLogger extends AppComponent {
  public char logSeparator = (char)0;
  public String tag;
  public long lastTimestamp = -1L;
  /**
   * Levels match android.util.Log priorities: 6 ERROR, 5 WARN, 4 INFO, 3 DEBUG, 2 VERBOSE. Sampled
   * gates skip logcat and batched gates skip the scheduler; see logInternal.
   */
  public final LogLevelGate errorLogger = new LogLevelGate(this, 6, false, false);
  public final LogLevelGate errorSampledLogger = new LogLevelGate(this, 6, true, false);
  public final LogLevelGate errorBatchedLogger = new LogLevelGate(this, 6, false, true);
  public final LogLevelGate warnLogger = new LogLevelGate(this, 5, false, false);
  public final LogLevelGate warnSampledLogger = new LogLevelGate(this, 5, true, false);
  public final LogLevelGate warnBatchedLogger = new LogLevelGate(this, 5, false, true);
  public final LogLevelGate infoLogger = new LogLevelGate(this, 4, false, false);
  public final LogLevelGate debugLogger = new LogLevelGate(this, 3, false, false);
  public final LogLevelGate verboseLogger = new LogLevelGate(this, 2, false, false);
  /** The gates again, under the names the copy's files give them. */
  public final LogLevelGate critical = errorLogger;
  public final LogLevelGate severe = errorLogger;
  public final LogLevelGate error = errorLogger;
  public final LogLevelGate warning = warnLogger;
  public final LogLevelGate notice = infoLogger;
  public final LogLevelGate info = infoLogger;
  public final LogLevelGate debug = debugLogger;
  public final LogLevelGate verbose = verboseLogger;
  public final LogLevelGate delegate = verboseLogger;

  public AppLogger(AppContext value1) {
    super(value1);
  }

  /**
   * Returns everything before the last dot, so "a.b.C" gives "a.b". A name without a dot comes
   * back whole, and null or empty gives "".
   */
  public static String getPackageName(String value) {
    if (TextUtils.isEmpty(value)) {
      return "";
    }
    int n = value.lastIndexOf('.');
    if (n == -1) {
      return value;
    }
    return value.substring(0, n);
  }

  /**
   * Wraps text so that formatValue prints it verbatim even when redacting. Null stays null, which
   * formatValue renders as "".
   */
  public static Object wrapMarker(String value) {
    if (value == null) {
      return null;
    }
    return new LogMarker(value);
  }

  /**
   * With writer true, the value is redacted. With writer false, most values print through
   * String.valueOf. A null value gives "" either way.
   */
  public static String formatValue(boolean writer, Object throwable) {
    String sign = "";
    if (throwable == null) {
      return "";
    }
    // Integers are widened so they share the Long branch.
    if (throwable instanceof Integer) {
      throwable = Long.valueOf(((Integer)throwable).intValue());
    }
    if (throwable instanceof Long) {
      if (!writer) {
        return String.valueOf(throwable);
      }
      Long number = (Long) throwable;
      // Magnitudes below 100 are shown as they are, even when redacting.
      if (Math.abs(number.longValue()) < 100L) {
        return String.valueOf(throwable);
      }
      if (String.valueOf(throwable).charAt(0) == '-') {
        sign = "-";
      }
      // Redacted numbers are shown only as the range of their digit count
      String digits = String.valueOf(Math.abs(number.longValue()));
      // For -4321, digits is "4321" (four characters), so n is 1000, n2 is 9999, and the result is
      // "-1000...-9999".
      long n = Math.round(Math.pow(10.0, (double)(digits.length() - 1)));
      long n2 = Math.round(Math.pow(10.0, (double)digits.length()) - 1.0);
      StringBuilder sb = new StringBuilder(sign.length() + 43 + sign.length());
      sb.append(sign);
      sb.append(n);
      sb.append("...");
      sb.append(sign);
      sb.append(n2);
      return sb.toString();
    }
    if (throwable instanceof Boolean) {
      return String.valueOf(throwable);
    }
    // Keeps the class name when redacting and toString otherwise. It then appends the first
    // non-native stack frame whose class is in AppContext's package, if one exists.
    if (throwable instanceof Throwable) {
      Throwable error = (Throwable) throwable;
      StringBuilder stringBuilder = new StringBuilder(writer ? error.getClass().getName() : error.toString());
      String pkgName = getPackageName(AppContext.class.getCanonicalName());
      StackTraceElement[] els = error.getStackTrace();
      StackTraceElement element;
      int length = els.length;
      int i = 0;
      for (; i < length; i++) {
        element = els[i];
        if (!element.isNativeMethod()) {
          String name = element.getClassName();
          if (name != null && getPackageName(name).equals(pkgName)) {
            stringBuilder.append(": ");
            stringBuilder.append(element);
            break;
          }
        }
      }
      return stringBuilder.toString();
    }
    if (throwable instanceof LogMarker) {
      return ((LogMarker)throwable).text;
    }
    // Any other type is hidden as "-" when redacting.
    if (writer) {
      return "-";
    }
    return String.valueOf(throwable);
  }

  /**
   * Joins the message and up to three formatted arguments, skipping empty ones: ": " follows the
   * message and ", " separates arguments. For example, ("Upload failed", 5, null, true) gives
   * "Upload failed: 5, true". A null message counts as empty.
   */
  public static String formatMessage(boolean value1, String s, Object value3, Object value4, Object value5) {
    String padding = "";
    if (s == null) {
      s = "";
    }
    String arg0 = formatValue(value1, value3);
    String arg1 = formatValue(value1, value4);
    String arg2 = formatValue(value1, value5);
    StringBuilder sb = new StringBuilder();
    if (!TextUtils.isEmpty(s)) {
      sb.append(s);
      padding = ": ";
    }
    String lastPadding = ", ";
    if (!TextUtils.isEmpty(arg0)) {
      sb.append(padding);
      sb.append(arg0);
      padding = ", ";
    }
    if (!TextUtils.isEmpty(arg1)) {
      sb.append(padding);
      sb.append(arg1);
    } else {
      // If the second argument is empty, the third reuses the pending separator. So a third
      // argument that follows only the message still gets ": ".
      lastPadding = padding;
    }

    if (!TextUtils.isEmpty(arg2)) {
      sb.append(lastPadding);
      sb.append(arg2);
    }
    return sb.toString();
  }

  @Override
  public final boolean isDisabled() {
    return false;
  }

  public final LogLevelGate getVerboseLogger() {
    return verboseLogger;
  }

  /**
   * Compares the time since the stored start against timeout. Under timeout, it returns null and
   * keeps the data. Over twice timeout, it clears the data and returns null. In between, it reads
   * the text and id and clears them. If both are valid, it returns the id, ":" and the text joined
   * by TextBuilders. With timeout 1000 and 1500 elapsed, stored "x" and 42 are returned.
   */
  public final String getStoredSessionInfo() {
    Pair sessionInfo;
    HealthMonitorPreference state = getStorage().healthMonitor;
    state.prefs.ensureInitialized();
    state.prefs.ensureInitialized();
    long startTime = state.prefs.getPreferences().getLong(state.startKey, 0L);
    long l;
    // A stored start of 0 means nothing is stored. The entry is reset and elapsed counts as 0,
    // which falls below any positive timeout and yields null.
    if (startTime == 0L) {
      state.reset();
      l = 0L;
    }
    else {
      if (state.prefs.owner.clock == null) {
        throw null;
      }
      // Math.abs makes a start time in the future count as an elapsed distance too.
      l = Math.abs(startTime - System.currentTimeMillis());
    }
    long timeout = state.timeout;
    if (l < timeout) {
      sessionInfo = null;
    }
    else if (l > (timeout << 1)) {
      state.reset();
      sessionInfo = null;
    }
    else {
      String info = state.prefs.getPreferences().getString(state.stringKey, null);
      long cAppId = state.prefs.getPreferences().getLong(state.longKey, 0L);
      state.reset();
      // Missing text or a non-positive id yields the EMPTY_PAIR sentinel, which, like null, makes
      // the method return null.
      if (info == null || cAppId <= 0L) {
        sessionInfo = PreferenceStore.EMPTY_PAIR;
      }
      else {
        sessionInfo = new Pair<>(info, cAppId);
      }
    }

    if (sessionInfo != null && sessionInfo != PreferenceStore.EMPTY_PAIR) {
      String second = String.valueOf(sessionInfo.second);
      String first = (String) sessionInfo.first;
      return TextBuilders.concatWithCapacity(TextBuilders.lengthOffset(first, second.length() + 1), second, ":", first);
    }
    return null;
  }

  public final LogLevelGate getErrorLogger() {
    return errorLogger;
  }

  public final LogLevelGate getWarnLogger() {
    return warnLogger;
  }

  public final LogLevelGate getWarnBatchedLogger() {
    return warnBatchedLogger;
  }

  public final LogLevelGate getDebugLogger() {
    return debugLogger;
  }

  public final void logLine(int value0, String msg) {
    Log.println(value0, getTag(), msg);
  }

  /**
   * Resolved once under this object's lock, using the owner's override if present and "FA"
   * otherwise. A later change to the override is not picked up.
   */
  public final String getTag() {
    synchronized (this) {
      if (tag == null) {
        if (owner.tagOverride != null) {
          tag = owner.tagOverride;
        } else {
          tag = "FA";
        }
      }
      return tag;
    }
  }

  /**
   * Writes to logcat when not sampled and the tag is loggable at this level. For level 5 and
   * above, unless throttled, it also queues a LogTask with the level clamped to 0..8.
   */
  public final void logInternal(int level, boolean sampled, boolean throttled, String msg, Object a1, Object a2, Object a3) {
    if (!sampled && Log.isLoggable(getTag(), level)) {
      logLine(level, formatMessage(false, msg, a1, a2, a3));
    }
    if (!throttled) {
      if (level >= 5) {
        AppUtils.checkNotNull(msg);
        Scheduler s = owner.scheduler;
        // Without a scheduler that is set and initialized, the warning or error is not queued, and
        // only a note is written straight to logcat at error level.
        if (s == null) {
          logLine(6, "Scheduler not set. Not logging error/warn");
          return;
        }
        if (!s.isInitialized()) {
          logLine(6, "Scheduler not initialized. Not logging error/warn");
          return;
        }
        // Only the upper bound can apply here because level is at least 5, so for example 9
        // becomes 8.
        if (level < 0) {
          level = 0;
        }
        int l;
        if (level >= 9) {
          l = 8;
        } else {
          l = level;
        }
        s.submit(new LogTask(this, l, msg, a1, a2, a3));
      }
    }
  }

  public final boolean isLoggable(int value) {
    return Log.isLoggable(getTag(), value);
  }
}
