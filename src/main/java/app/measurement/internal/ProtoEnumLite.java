/*
 * Declares a self-comparable type that reports a number, a FieldType2, a structure and packed and
 * initialized flags, and offers two merge operations.
 */
package app.measurement.internal;

public interface ProtoEnumLite<T extends ProtoEnumLite<T>> extends Comparable<T> {
    MutableMessage combine(MutableMessage mutableMessage, MutableMessage mutableMessage2);

    int getNumber();

    FieldType2 getSyntax();

    MessageStructure getStructure();

    boolean isInitialized();

    boolean isPacked();

    Copyable mergeFrom(Copyable copyable, MessageType messageType);
}
