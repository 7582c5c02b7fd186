/*
 * Works on messages by reflection and through their public runtime fields: copyFields and
 * makeImmutable walk every non-static field up the class chain, while the merge helpers add
 * another message's unknown fields and extensions into a target.
 */
package app.measurement.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Field-level helpers of the message runtime, as protobuf's SchemaUtil. */
public final class SchemaUtil {
    private SchemaUtil() {}

    /** Copies every instance field of one message into another of the same class. */
    public static void copyFields(Object from, Object to) {
        // Walks up to but not including Object, so inherited fields such as unknownFields and
        // memoizedSize are copied too; values are copied by reference, so repeated-field lists end
        // up shared.
        for (Class<?> type = from.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    // Needed to read and write private fields.
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Freezes a built message: its repeated fields and unknown fields take no more changes. */
    public static void makeImmutable(Object message) {
        for (Class<?> type = message.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(message);
                    // Only repeated-field lists and unknown-field sets are frozen; other field
                    // values are left as they are.
                    if (value instanceof AppMeasurement) {
                        ((AppMeasurement<?>) value).makeImmutable();
                    } else if (value instanceof UnknownFieldSet) {
                        ((UnknownFieldSet) value).mutable = false;
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void mergeUnknownFields(TypeBridge<?, ?> schema, Object message, Object other) {
        UnknownFieldSet unknown = ((GeneratedMessage<?, ?>) other).unknownFields;
        // Nothing to merge when the other message has no unknown fields.
        if (unknown.count == 0) {
            return;
        }
        GeneratedMessage<?, ?> target = (GeneratedMessage<?, ?>) message;
        // The shared EMPTY set is replaced by a new one before storing, so writes never land in
        // the instance other messages share.
        if (target.unknownFields == UnknownFieldSet.EMPTY) {
            target.unknownFields = UnknownFieldSet.newInstance();
        }
        // Each tag and value pair is stored in the order it appears in the other set.
        for (int i = 0; i < unknown.count; i++) {
            target.unknownFields.storeField(unknown.tags[i], unknown.values[i]);
        }
    }

    public static void mergeExtensions(ExtensionSchema<?> schema, Object message, Object other) {
        FieldSet otherExtensions = ((GeneratedMessage.ExtendableMessage<?, ?>) other).extensions;
        // Extensions are merged only when other has some; ensureExtensionsMutable copies a frozen
        // set before it is written to.
        if (otherExtensions.fields.size() > 0) {
            ((GeneratedMessage.ExtendableMessage<?, ?>) message).ensureExtensionsMutable().mergeFrom(otherExtensions);
        }
    }
}
