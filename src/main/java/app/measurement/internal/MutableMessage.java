/*
 * A message type that can produce a copy of itself through copy.
 */
package app.measurement.internal;

public interface MutableMessage extends MessageType, Cloneable {
    MutableMessage copy();
}
