package app.certs;

import java.util.concurrent.Callable;

/**
 * An {@link Outcome} whose error message is computed on demand by a callable.
 */
public final class DeferredResult extends Outcome {

    public final Callable<String> callable;

    public DeferredResult(Callable callable, Placeholder placeholder) {
        // The stored message is null; getErrorMessage uses the callable instead.
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    public final String getErrorMessage() {
        // Calls the callable every time; a thrown exception is rethrown wrapped in
        // RuntimeException.
        try {
            return callable.call();
        } catch (Exception check) {
            throw new RuntimeException(check);
        }
    }
}
