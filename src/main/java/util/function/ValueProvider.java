package util.function;

/**
 * Provides values.
 *
 */
public interface ValueProvider<T> {

    /**
     * Provides the value.
     * @return the value
     */
    T get();
}
