/*
 * Generic type with two type parameters and no members.
 */
package app.measurement.internal;

public final class Pair2<K, V> {
}
