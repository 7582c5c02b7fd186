package app.measurement.internal;

/**
 * Interface that exposes a MessageType source and reports whether it is empty.
 */
public interface MapSource {
    MessageType getSource();

    boolean isEmpty();
}
