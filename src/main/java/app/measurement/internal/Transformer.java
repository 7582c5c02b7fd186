/*
 * Single-method contract that maps one arbitrary object to another.
 */
package app.measurement.internal;

public interface Transformer {
    Object transform(Object value);
}
