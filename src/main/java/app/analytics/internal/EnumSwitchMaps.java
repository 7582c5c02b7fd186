/*
 * Declares an empty final class that has no fields or methods.
 */
package app.analytics.internal;

public final class EnumSwitchMaps {
}
