package app.measurement.internal;

/**
 * TypeBridge with FieldRecord on both sides, adding no members.
 */
public final class TypePair extends TypeBridge<FieldRecord, FieldRecord> {
};
