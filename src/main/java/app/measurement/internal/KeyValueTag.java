/*
 * Declares a generic class with no members; it carries only key and value type parameters.
 */
package app.measurement.internal;

public final class KeyValueTag<K, V> {}
