package app.certs;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;

/**
 * Result of a check: a success flag and, on failure, an optional message and cause.
 */
@CheckReturnValue
public class Outcome {

    /**
     * Shared instance with no message and no cause.
     */
    public static final Outcome SUCCESS = new Outcome(true, null, null);

    public final String errorMessage;
    public final Throwable exception;

    public static Outcome error(String message) {
        return new Outcome(false, message, null);
    }

    /**
     * Subclasses may override this to compute the message instead of returning the stored field.
     */
    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public Outcome(boolean success, @Nullable String errorMessage, @Nullable Throwable exception) {
        this.success = success;
        this.errorMessage = errorMessage;
        this.exception = exception;
    }

    public final boolean success;
}
