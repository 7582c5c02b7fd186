/*
 * Kinds of message field, each tagged with whether it is repeated; only the two vector kinds are.
 */
package app.measurement.internal;

public enum FieldType {
    SCALAR(false),
    VECTOR(true),
    PACKED_VECTOR(true),
    MAP(false);

    private FieldType(boolean repeated) {
    }
}
