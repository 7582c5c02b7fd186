package app.measurement.internal;

/** The base of generated messages, as protobuf's AbstractMessageLite. */
public abstract class Lists<M extends Lists<M, B>, B extends MessageLiteBuilder<M, B>> implements MessageType {}
