package app.measurement.internal;

/** What the runtime knows of a message type, as protobuf's MessageInfo. */
public interface MessageInfo {
    int getSyntax();

    MessageType getDefaultInstance();

    boolean isMessageSetWireFormat();
}
