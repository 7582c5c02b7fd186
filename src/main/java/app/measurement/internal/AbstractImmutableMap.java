/*
 * Abstract generic subclass of PackStateManager that adds no members of its own.
 */
package app.measurement.internal;

public abstract class AbstractImmutableMap<K, V> extends PackStateManager<K, V> {

}
