package app.measurement.internal;

public abstract class MessageLiteBuilder<MessageType extends Lists<MessageType, BuilderType>, BuilderType extends MessageLiteBuilder<MessageType, BuilderType>> implements Copyable {
}
