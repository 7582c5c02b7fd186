/*
 * A schema for message-set messages, which carry no declared fields, only extensions and unknown
 * fields, with each unknown entry pairing a type id with a byte payload. Parsing reads message-set
 * items from a byte range into the unknown field set. Sizing adds memoized item sizes to the
 * extension sizes. Writing emits the extensions and then the unknown entries as items through
 * ProtoWriterAdapter.writeMessage. Equality, hashing, merging and freezing each combine the
 * unknown fields with the extension set, and several paths cast the message to ExtendableMessage
 * without checking, so they need an extendable message.
 */
package app.measurement.internal;

import com.google.protobuf.InvalidProtocolBufferException;
import app.common.AppUtils;

import java.util.Iterator;
import java.util.Map;

public final class MessageSchema<T> implements Schema<T> {
    /**
     * The template message: its builder creates new instances, and it is the key for extension
     * lookups.
     */
    public final MessageType defaultInstance;
    public final ExtensionSchema<?> extensionSchema;
    /**
     * Set once from the message's type; sizing, hashing and equality include extensions only when
     * this is true.
     */
    public final boolean hasExtensions;
    /**
     * Handles unknown fields. The methods cast it to TypePair and throw NullPointerException when
     * it is null.
     */
    public final TypeBridge<?, ?> unknownFieldSchema;

    public MessageSchema(TypeBridge<?, ?> typeBridge, ExtensionSchema<?> extensionSchema, MessageType messageType) {
        this.unknownFieldSchema = typeBridge;
        // The extension schema must be non-null; otherwise construction ends with a
        // NullPointerException before the remaining fields are set.
        if (((UnsupportedExtensionSchema) extensionSchema) == null) {
            throw null;
        }
        this.hasExtensions = messageType instanceof GeneratedMessage.ExtendableMessage;
        this.extensionSchema = extensionSchema;
        this.defaultInstance = messageType;
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final int getSerializedSize(T message) {
        TypePair typePair = (TypePair) this.unknownFieldSchema;
        if (typePair == null) {
            throw null;
        }
        UnknownFieldSet unknownFieldSet = ((GeneratedMessage) message).unknownFields;
        // A value of -1 marks a size that has not been computed yet; the result is stored back
        // below, so later calls skip the loop.
        int size = unknownFieldSet.memoizedSerializedSize;
        if (size == -1) {
            size = 0;
            for (int index = 0; index < unknownFieldSet.count; index++) {
                // The stored tag carries the type id above its three wire-type bits, so shifting
                // right by 3 recovers it.
                int typeId = unknownFieldSet.tags[index] >>> 3;
                // Each entry is sized as one message-set item: the payload as field 3 bytes, the
                // type id as a field 2 varint, and the start and end tags of field 1, counted as
                // twice the varint size of 8 (field 1 shifted past the wire type). For type id 5
                // and a 10-byte payload with one-byte tags and lengths, that is 12 + 2 + 2 = 16
                // bytes.
                size += CodedOutput.computeBytesSize(3, (ByteString) unknownFieldSet.values[index]) + CodedOutput.computeUInt32Size(2, typeId) + (CodedOutput.computeUInt32SizeNoTag(8) << 1);
            }
            unknownFieldSet.memoizedSerializedSize = size;
        }
        int total = size + 0;
        if (this.hasExtensions) {
            UnsupportedExtensionSchema unsupportedExtensionSchema = (UnsupportedExtensionSchema) this.extensionSchema;
            if (unsupportedExtensionSchema != null) {
                FieldSet extensions = ((GeneratedMessage.ExtendableMessage) message).extensions;
                int extensionsSize = 0;
                // Extensions sit partly in array entries and partly in overflow entries, and both
                // are summed so no entry is missed.
                for (int entryIndex = 0; entryIndex < extensions.fields.getNumArrayEntries(); entryIndex++) {
                    extensionsSize += FieldSet.computeElementSize(extensions.fields.getArrayEntryAt(entryIndex));
                }
                Iterator iterator = extensions.fields.getOverflowEntries().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    extensionsSize += FieldSet.computeElementSize(entry);
                }
                return total + extensionsSize;
            }
            throw null;
        }
        return total;
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final T newInstance() {
        // Calls buildPartial on a builder made from the default instance, which gives an empty
        // message to parse into.
        return (T) ((GeneratedMessage.GeneratedBuilder) this.defaultInstance.newBuilderForType()).buildPartial();
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final void mergeFromInternal(T message, byte[] data, int position, int limit, ParseState parseState) {
        try {
            GeneratedMessage generatedMessage = (GeneratedMessage) message;
            UnknownFieldSet unknownFieldSet = generatedMessage.unknownFields;
            // The EMPTY set is shared, so a private set is installed before any field is stored in
            // it.
            if (unknownFieldSet == UnknownFieldSet.EMPTY) {
                unknownFieldSet = UnknownFieldSet.newInstance();
                generatedMessage.unknownFields = unknownFieldSet;
            }
            ((GeneratedMessage.ExtendableMessage) message).ensureExtensionsMutable();
            GeneratedMessage.GeneratedExtension extension = null;
            while (position < limit) {
                // Reads the next tag varint; the parsed value comes back in
                // parseState.manifestVersion, and the return value is the new position.
                position = AppUtils.parseVarint(data, position, parseState);
                int tag = parseState.manifestVersion;
                // Tag 11 is field 1 with wire type 3, the start of a message-set item; any other
                // tag is handled as a plain field.
                if (tag != 11) {
                    // Length-delimited fields are looked up as extensions by field number, and
                    // unregistered ones are kept in the unknown field set; fields of any other
                    // wire type are skipped.
                    if ((tag & 7) == 2) {
                        ExtensionSchema<?> extensionSchema = this.extensionSchema;
                        ExtensionRegistry extensionRegistry = parseState.applicationId;
                        MessageType messageType = this.defaultInstance;
                        int fieldNumber = tag >>> 3;
                        if (((UnsupportedExtensionSchema) extensionSchema) == null) {
                            throw null;
                        }
                        extension = extensionRegistry.extensionsByKey.get(new ExtensionRegistry.ExtensionKey(messageType, fieldNumber));
                        if (extension != null) {
                            // Known extensions are not supported here.
                            ExtensionStub stub = ExtensionStub.INSTANCE;
                            throw new NoSuchMethodError();
                        }
                        position = AppUtils.parseUnknownField(tag, data, position, limit, unknownFieldSet, parseState);
                        continue;
                    }
                    position = AppUtils.skipField(tag, data, position, limit, parseState);
                    continue;
                }
                // Message set item: a type id (field 2) and a payload (field 3), ended by tag 12.
                int typeId = 0;
                ByteString payload = null;
                // Reads the item's fields until it reaches tag 12, the end-group tag of field 1,
                // or the end of the range.
                while (position < limit) {
                    position = AppUtils.parseVarint(data, position, parseState);
                    int itemTag = parseState.manifestVersion;
                    int itemFieldNumber = itemTag >>> 3;
                    int wireType = itemTag & 7;
                    // Field 2 as a varint sets the type id and looks up its extension, and field 3
                    // as length-delimited bytes sets the payload. Any other field, or either of
                    // these with another wire type, is skipped.
                    if (itemFieldNumber != 2) {
                        if (itemFieldNumber == 3) {
                            // The extension is set by the field 2 lookup; if that found a
                            // registered type id, the payload throws here instead of being read.
                            if (extension != null) {
                                ExtensionStub stub = ExtensionStub.INSTANCE;
                                throw new NoSuchMethodError();
                            }
                            if (wireType == 2) {
                                position = AppUtils.readBytes(data, position, parseState);
                                // A later field 3 in the same item replaces an earlier payload.
                                payload = (ByteString) parseState.appOwnedGmpVersion;
                                continue;
                            }
                        }
                    } else if (wireType == 0) {
                        position = AppUtils.parseVarint(data, position, parseState);
                        typeId = parseState.manifestVersion;
                        ExtensionSchema<?> extensionSchema = this.extensionSchema;
                        ExtensionRegistry extensionRegistry = parseState.applicationId;
                        MessageType messageType = this.defaultInstance;
                        if (((UnsupportedExtensionSchema) extensionSchema) == null) {
                            throw null;
                        }
                        extension = extensionRegistry.extensionsByKey.get(new ExtensionRegistry.ExtensionKey(messageType, typeId));
                        continue;
                    }
                    if (itemTag == 12) {
                        break;
                    }
                    position = AppUtils.skipField(itemTag, data, position, limit, parseState);
                }
                // An item without a payload is dropped. Otherwise it is kept as a length-delimited
                // unknown field numbered by the type id, so type id 7 gives tag (7 << 3) | 2 = 58.
                if (payload != null) {
                    unknownFieldSet.storeField((typeId << 3) | 2, payload);
                }
            }
            // Parsing must end exactly at limit; if the last field leaves the position anywhere
            // else, parsing fails here.
            if (position != limit) {
                throw new InvalidProtocolBufferException("Failed to parse the message.");
            }
        } catch (Throwable thrown) {
            // Every failure, checked or unchecked, leaves through rethrow unwrapped, so callers
            // see the original exception type.
            throw rethrow(thrown);
        }
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final boolean isInitialized(T message) {
        UnsupportedExtensionSchema unsupportedExtensionSchema = (UnsupportedExtensionSchema) this.extensionSchema;
        if (unsupportedExtensionSchema != null) {
            // Only extensions are checked; unknown fields never make the message uninitialized.
            return ((GeneratedMessage.ExtendableMessage) message).extensions.isInitialized();
        }
        throw null;
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final void writeTo(T message, Tagged tagged) {
        UnsupportedExtensionSchema unsupportedExtensionSchema = (UnsupportedExtensionSchema) this.extensionSchema;
        if (unsupportedExtensionSchema != null) {
            Iterator iterator = ((GeneratedMessage.ExtendableMessage) message).extensions.iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ProtoEnumLite protoEnumLite = (ProtoEnumLite) entry.getKey();
                // Each extension must be message-typed with isInitialized and isPacked both false;
                // any other entry throws IllegalStateException.
                if (protoEnumLite.getSyntax() == FieldType2.MESSAGE && !protoEnumLite.isInitialized() && !protoEnumLite.isPacked()) {
                    // Lazily held values are written in their ByteString form.
                    if (entry instanceof LazyFieldEntry) {
                        int number = protoEnumLite.getNumber();
                        ByteString byteString = ((LazyFieldHolder) ((LazyFieldEntry) entry).entry.getValue()).toByteString();
                        ((ProtoWriterAdapter) tagged).writeMessage(number, byteString);
                    } else {
                        int number2 = protoEnumLite.getNumber();
                        ((ProtoWriterAdapter) tagged).writeMessage(number2, entry.getValue());
                    }
                } else {
                    throw new IllegalStateException("Found invalid MessageSet item.");
                }
            }
            TypePair typePair = (TypePair) this.unknownFieldSchema;
            if (typePair == null) {
                throw null;
            }
            UnknownFieldSet unknownFieldSet = ((GeneratedMessage) message).unknownFields;
            if (unknownFieldSet == null) {
                throw null;
            }
            ProtoWriterAdapter protoWriterAdapter = (ProtoWriterAdapter) tagged;
            if (protoWriterAdapter != null) {
                // Unknown entries come after all extensions, each written as a message-set item
                // from its stored type id and bytes.
                for (int index = 0; index < unknownFieldSet.count; index++) {
                    int typeId = unknownFieldSet.tags[index] >>> 3;
                    protoWriterAdapter.writeMessage(typeId, unknownFieldSet.values[index]);
                }
                return;
            }
            throw null;
        }
        throw null;
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final int hashCode(T message) {
        TypePair typePair = (TypePair) this.unknownFieldSchema;
        if (typePair == null) {
            throw null;
        }
        // Combines as unknown hash × 53 + extension hash, so hashes of 3 and 4 give 163.
        int hashCode = ((GeneratedMessage) message).unknownFields.hashCode();
        if (this.hasExtensions) {
            UnsupportedExtensionSchema unsupportedExtensionSchema = (UnsupportedExtensionSchema) this.extensionSchema;
            if (unsupportedExtensionSchema != null) {
                FieldSet extensions = ((GeneratedMessage.ExtendableMessage) message).extensions;
                return (hashCode * 53) + extensions.hashCode();
            }
            throw null;
        }
        return hashCode;
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final boolean equals(T message, T another) {
        TypePair typePair = (TypePair) this.unknownFieldSchema;
        if (typePair == null) {
            throw null;
        }
        UnknownFieldSet unknownFieldSet = ((GeneratedMessage) message).unknownFields;
        if (typePair != null) {
            // Unknown fields are compared first; extensions are compared only when those match and
            // the message is extendable.
            if (!unknownFieldSet.equals(((GeneratedMessage) another).unknownFields)) {
                return false;
            }
            if (this.hasExtensions) {
                UnsupportedExtensionSchema unsupportedExtensionSchema = (UnsupportedExtensionSchema) this.extensionSchema;
                if (unsupportedExtensionSchema != null) {
                    FieldSet extensions = ((GeneratedMessage.ExtendableMessage) message).extensions;
                    if (unsupportedExtensionSchema != null) {
                        return extensions.equals(((GeneratedMessage.ExtendableMessage) another).extensions);
                    }
                    throw null;
                } else {
                    throw null;
                }
            }
            return true;
        }
        throw null;
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final void mergeFrom(T message, T another) {
        // Merges the unknown fields, and then the extensions only for extendable messages.
        SchemaUtil.mergeUnknownFields(this.unknownFieldSchema, message, another);
        if (this.hasExtensions) {
            SchemaUtil.mergeExtensions(this.extensionSchema, message, another);
        }
    }

    @Override // app.play.services.base.internal.measurement.Schema
    public final void makeImmutable(T message) {
        TypePair typePair = (TypePair) this.unknownFieldSchema;
        if (typePair != null) {
            UnknownFieldSet unknownFieldSet = ((GeneratedMessage) message).unknownFields;
            // Freezing clears the unknown set's mutable flag and then freezes the extension set.
            unknownFieldSet.mutable = false;
            UnsupportedExtensionSchema unsupportedExtensionSchema = (UnsupportedExtensionSchema) this.extensionSchema;
            if (unsupportedExtensionSchema != null) {
                FieldSet extensions = ((GeneratedMessage.ExtendableMessage) message).extensions;
                extensions.makeImmutable();
                return;
            }
            throw null;
        }
        throw null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets checked throwables escape without being declared. The return
        // type exists only so callers can write throw rethrow(...); nothing is ever returned.
        throw (T) thrown;
    }
}
