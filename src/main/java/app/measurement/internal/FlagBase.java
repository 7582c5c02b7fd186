/*
 * Abstract base type that declares no members of its own.
 */
package app.measurement.internal;

public abstract class FlagBase {
}
