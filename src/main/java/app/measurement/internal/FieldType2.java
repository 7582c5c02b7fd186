package app.measurement.internal;

/**
 * Java value types of message fields, each with its default value.
 */
public enum FieldType2 {
    INT(0),
    LONG(0L),
    FLOAT(0.0f),
    DOUBLE(0.0d),
    BOOLEAN(false),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object value;

    private FieldType2(Object value) {
        this.value = value;
    }
}
