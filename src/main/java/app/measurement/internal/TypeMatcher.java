package app.measurement.internal;

/**
 * Interface that reports whether a class is supported and looks up its MessageInfo.
 */
public interface TypeMatcher {

        boolean isSupported(Class<?> clazz);
        MessageInfo lookup(Class<?> clazz);
}
