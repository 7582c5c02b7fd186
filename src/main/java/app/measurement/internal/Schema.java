package app.measurement.internal;

/** How the runtime reads, writes and compares one message type, as protobuf's Schema. */
public interface Schema<T> {
    int getSerializedSize(T message);

    T newInstance();

    void mergeFromInternal(T message, byte[] data, int position, int limit, ParseState state);

    boolean isInitialized(T message);

    void writeTo(T message, Tagged writer);

    int hashCode(T message);

    boolean equals(T message, T other);

    void mergeFrom(T message, T other);

    void makeImmutable(T message);
}
