package app.remote.protocol;

import android.os.Process;
import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;
import java.util.Locale;

/**
 * Tagged logger of the Play Core copies: each line goes to the "PlayCore" log tag, prefixed with
 * the process ids and this name, when that level is loggable.
 */
public final class CallbackName {
    public final String tag;

    public CallbackName(String name) {
        this.tag = "UID: [" + Process.myUid() + "]  PID: [" + Process.myPid() + "] " + name;
    }

    public final int log(int priority, String format, Object[] args) {
        if (!Log.isLoggable("PlayCore", priority)) {
            return 0;
        }
        return Log.println(priority, "PlayCore", format(format, args));
    }

    public final int logError(Throwable throwable, String format, Object... args) {
        if (!Log.isLoggable("PlayCore", Log.ERROR)) {
            return 0;
        }
        return Log.e("PlayCore", format(format, args), throwable);
    }

    /** The names some of the copies' callers give logError. */
    public final int error(Throwable throwable, String format, Object... args) {
        return logError(throwable, format, args);
    }

    public final int reportError(Throwable throwable, String format, Object... args) {
        return logError(throwable, format, args);
    }

    // A format that does not fit its arguments is logged as is, with the arguments appended.
    public final String format(String format, Object[] args) {
        String text = format;
        if (args != null && args.length > 0) {
            try {
                text = String.format(Locale.US, format, args);
            } catch (IllegalFormatException e) {
                text = format + " " + Arrays.toString(args);
            }
        }
        return tag + " : " + text;
    }
}
