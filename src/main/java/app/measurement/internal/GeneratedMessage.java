package app.measurement.internal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the copy's generated messages, as protobuf's GeneratedMessageLite. Each message
 * answers the runtime through {@link #dynamicMethod}, numbered by {@link MethodToInvoke} ordinal
 * + 1 (see {@link ValueTypeOrdinals}).
 */
public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B extends GeneratedMessage.GeneratedBuilder<M, B>>
        extends Lists<M, B> {
    /** The default instance of each message class, registered by its static initializer. */
    public static final Map<Object, GeneratedMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    public UnknownFieldSet unknownFields = UnknownFieldSet.EMPTY;
    public int memoizedSize = -1;

    public enum MethodToInvoke {
        GET_MEMOIZED_IS_INITIALIZED,
        SET_MEMOIZED_IS_INITIALIZED,
        BUILD_MESSAGE_INFO,
        NEW_MUTABLE_INSTANCE,
        NEW_BUILDER,
        GET_DEFAULT_INSTANCE,
        GET_PARSER
    }

    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    final Object dynamicMethod(MethodToInvoke method) {
        return dynamicMethod(method.ordinal() + 1, null, null);
    }

    @SuppressWarnings("unchecked")
    public final B createBuilder() {
        return (B) dynamicMethod(MethodToInvoke.NEW_BUILDER);
    }

    @Override
    public final Object newBuilderForType() {
        return createBuilder();
    }

    @Override
    public final MessageType getSource() {
        return (MessageType) dynamicMethod(MethodToInvoke.GET_DEFAULT_INSTANCE);
    }

    /** Whether all required fields are set: these messages have none. */
    @Override
    public final boolean isEmpty() {
        return ((Byte) dynamicMethod(MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED)) == 1;
    }

    /** The copy's message layouts are left blank, so no message can be written out. */
    @Override
    public final ByteString toByteString() {
        throw new UnsupportedOperationException("No field layout for " + getClass().getName());
    }

    @Override
    public final int getSerializedSize() {
        throw new UnsupportedOperationException("No field layout for " + getClass().getName());
    }

    public static <T extends GeneratedMessage<?, ?>> T getDefaultInstance(Class<T> type) {
        Object instance = defaultInstances.get(type);
        if (instance == null) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstances.get(type);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance for " + type.getName());
        }
        return type.cast(instance);
    }

    /** A modifiable copy of a repeated field with room to grow. */
    public static <E> RandomAccessList<E> mutableCopy(RandomAccessList<E> list) {
        int size = list.size();
        return list.getSublist(size == 0 ? 10 : size << 1);
    }

    public static LongList mutableLongCopy(LongList list) {
        return (LongList) mutableCopy(list);
    }

    /** Builds a message by changing a private copy of it, as GeneratedMessageLite.Builder. */
    public abstract static class GeneratedBuilder<M extends GeneratedMessage<M, B>, B extends GeneratedBuilder<M, B>>
            extends MessageLiteBuilder<M, B> implements MapSource {
        public final M defaultMessage;
        public M instance;
        /** Set once build() has handed out {@link #instance}; the next change copies it. */
        public boolean isBuilt;
        /** {@link #isBuilt} under the name UserPropertyStore uses; the two always change together. */
        public boolean dirty;

        public GeneratedBuilder(M defaultInstance) {
            this.defaultMessage = defaultInstance;
            this.instance = newInstance();
        }

        @SuppressWarnings("unchecked")
        private M newInstance() {
            return (M) defaultMessage.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        }

        /** Replaces {@link #instance} by a copy, so that a built message stays unchanged. */
        public void copyOnWrite() {
            M copy = newInstance();
            SchemaUtil.copyFields(instance, copy);
            instance = copy;
            isBuilt = dirty = false;
        }

        /** {@link #copyOnWrite} under the name UserPropertyStore calls. */
        public void copyOnWriteInternal() {
            copyOnWrite();
        }

        public M buildPartial() {
            if (!isBuilt) {
                SchemaUtil.makeImmutable(instance);
                isBuilt = dirty = true;
            }
            return instance;
        }

        public final M build() {
            M result = buildPartial();
            if (!result.isEmpty()) {
                throw new IllegalStateException("Message was missing required fields.");
            }
            return result;
        }

        @Override
        public final MessageType getSource() {
            return defaultMessage;
        }

        @Override
        public final boolean isEmpty() {
            return instance.isEmpty();
        }
    }

    /** The parser of one message type, as GeneratedMessageLite.DefaultInstanceBasedParser. */
    public static class DefaultParser<T extends GeneratedMessage<T, ?>> extends ProtoMessageFactory<T> {
        public final T defaultInstance;

        public DefaultParser(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    /** A message with extensions, as GeneratedMessageLite.ExtendableMessage. */
    public abstract static class ExtendableMessage<M extends ExtendableMessage<M, B>, B extends GeneratedBuilder<M, B>>
            extends GeneratedMessage<M, B> {
        public FieldSet extensions = FieldSet.EMPTY;

        public final FieldSet ensureExtensionsMutable() {
            if (extensions.isImmutable()) {
                extensions = extensions.copy();
            }
            return extensions;
        }
    }

    /** An extension field's descriptor, as GeneratedMessageLite.ExtensionDescriptor. */
    public abstract static class ExtensionDescriptor implements ProtoEnumLite<ExtensionDescriptor> {}

    /** A registered extension, as GeneratedMessageLite.GeneratedExtension. */
    public static class GeneratedExtension<C extends MessageType, T> extends FieldDescriptorBase<C, T> {}
}
