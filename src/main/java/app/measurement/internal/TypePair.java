package app.measurement.internal;

/**
 * TypeBridge with UnknownFieldSet on both sides, adding no members.
 */
public final class TypePair extends TypeBridge<UnknownFieldSet, UnknownFieldSet> {
};
