package app.measurement.internal;

/** A protocol message, as protobuf's MessageLite. */
public interface MessageType extends MapSource {
    Object newBuilderForType();

    int getSerializedSize();

    ByteString toByteString();
}
