/*
 * Writes protobuf wire format to a CodedOutput, with one method per field kind. Each method writes
 * a tag, built as the field number shifted left by 3 with the wire type in the low bits, and then
 * the value. The constructor links the adapter in as the output's wrapper, so nested schemas that
 * write through that wrapper come back to this adapter. writeMessage produces the message-set
 * items that MessageSchema emits.
 */
package app.measurement.internal;

import com.google.common.base.Preconditions;

public final class ProtoWriterAdapter implements Tagged {
    public final CodedOutput output;

    public ProtoWriterAdapter(CodedOutput output) {
        // Checked before the back-link is set, so a null output fails with a NullPointerException
        // whose message is "output".
        Preconditions.checkNotNull(output, "output");
        this.output = output;
        // writeMessageField and writeGroup pass this back-link to the nested schema.
        output.wrapper = this;
    }

    public final void writeMessageField(int fieldNumber, Object value, Schema schema) {
        CodedOutput out = this.output;
        MessageType messageType = (MessageType) value;
        CodedOutput stream = (CodedOutput) out;
        // Wire type 2; for field 5 the tag is (5 << 3) | 2 = 42.
        stream.writeUInt32NoTag((fieldNumber << 3) | 2);
        Lists lists = (Lists) messageType;
        GeneratedMessage generatedMessage = (GeneratedMessage) lists;
        // The length has to come before the body, so a size of -1 is computed once by the schema
        // and memoized on the message.
        int size = generatedMessage.memoizedSize;
        if (size == -1) {
            size = schema.getSerializedSize(lists);
            generatedMessage.memoizedSize = size;
        }
        stream.writeUInt32NoTag(size);
        schema.writeTo(messageType, stream.wrapper);
    }

    public final void writeMessage(int fieldNumber, Object value) {
        if (value instanceof ByteString) {
            CodedOutput out = this.output;
            ByteString byteString = (ByteString) value;
            CodedOutput stream = (CodedOutput) out;
            // Wire type 3 on field 1 opens the item and wire type 4 closes it, with the type id
            // written as field 2 and the payload as field 3.
            stream.writeTag(1, 3);
            stream.writeUInt32(2, fieldNumber);
            stream.writeBytes(3, byteString);
            stream.writeTag(1, 4);
        } else {
            CodedOutput out = this.output;
            MessageType messageType = (MessageType) value;
            CodedOutput stream = (CodedOutput) out;
            stream.writeTag(1, 3);
            stream.writeUInt32(2, fieldNumber);
            // Message payloads get an explicit length-delimited field 3 tag here, followed by
            // writeMessageNoTag for the body.
            stream.writeTag(3, 2);
            stream.writeMessageNoTag(messageType);
            stream.writeTag(1, 4);
        }
    }

    public final void writeGroup(int fieldNumber, Object value, Schema schema) {
        CodedOutput out = this.output;
        MessageType messageType = (MessageType) value;
        CodedOutput stream = (CodedOutput) out;
        // Groups have no length prefix: the body sits between a start tag (wire type 3) and an end
        // tag (wire type 4), which for field 4 are 35 and 36.
        int tag = fieldNumber << 3;
        stream.writeUInt32NoTag(tag | 3);
        schema.writeTo(messageType, out.wrapper);
        ((CodedOutput) out).writeUInt32NoTag(tag | 4);
    }

    public final void writeBytes(int fieldNumber, ByteString value) {
        CodedOutput stream = (CodedOutput) this.output;
        stream.writeUInt32NoTag((fieldNumber << 3) | 2);
        stream.writeBytesNoTag(value);
    }

    public final void writeUInt32(int fieldNumber, int value) {
        CodedOutput stream = (CodedOutput) this.output;
        // Wire type 0 is a varint.
        stream.writeUInt32NoTag((fieldNumber << 3) | 0);
        stream.writeUInt32NoTag(value);
    }

    public final void writeFixed32(int fieldNumber, int value) {
        CodedOutput stream = (CodedOutput) this.output;
        // Wire type 5 is four fixed bytes.
        stream.writeUInt32NoTag((fieldNumber << 3) | 5);
        stream.writeFixed32NoTag(value);
    }

    public final void writeUInt64(int fieldNumber, long value) {
        CodedOutput stream = (CodedOutput) this.output;
        stream.writeUInt32NoTag((fieldNumber << 3) | 0);
        stream.writeUInt64NoTag(value);
    }

    public final void writeInt64(int fieldNumber, long value) {
        CodedOutput stream = (CodedOutput) this.output;
        stream.writeUInt32NoTag((fieldNumber << 3) | 0);
        // Uses the same encoding as writeUInt64, so the signed value goes out as its unsigned
        // 64-bit bit pattern.
        stream.writeUInt64NoTag(value);
    }

    public final void writeFixed64(int fieldNumber, long value) {
        CodedOutput stream = (CodedOutput) this.output;
        // Wire type 1 is eight fixed bytes.
        stream.writeUInt32NoTag((fieldNumber << 3) | 1);
        stream.writeFixed64NoTag(value);
    }

    public final void writeFloat(int fieldNumber, float value) {
        CodedOutput out = this.output;
        // Raw bits keep NaN payloads as they are instead of collapsing them to the canonical NaN.
        int floatToRawIntBits = Float.floatToRawIntBits(value);
        CodedOutput stream = (CodedOutput) out;
        stream.writeUInt32NoTag((fieldNumber << 3) | 5);
        stream.writeFixed32NoTag(floatToRawIntBits);
    }

    public final void writeDouble(int fieldNumber, double value) {
        CodedOutput out = this.output;
        long doubleToRawLongBits = Double.doubleToRawLongBits(value);
        CodedOutput stream = (CodedOutput) out;
        stream.writeUInt32NoTag((fieldNumber << 3) | 1);
        stream.writeFixed64NoTag(doubleToRawLongBits);
    }

    public final void writeBool(int fieldNumber, boolean value) {
        CodedOutput stream = (CodedOutput) this.output;
        stream.writeUInt32NoTag((fieldNumber << 3) | 0);
        // The value is a single byte after the varint tag, 1 for true and 0 for false.
        stream.write(value ? (byte) 1 : (byte) 0);
    }

    public final void writeSInt32(int fieldNumber, int value) {
        CodedOutput out = this.output;
        // The zigzag form is written as a plain varint under wire type 0.
        int encoded = CodedOutput.encodeZigZag32(value);
        CodedOutput stream = (CodedOutput) out;
        stream.writeUInt32NoTag((fieldNumber << 3) | 0);
        stream.writeUInt32NoTag(encoded);
    }

    public final void writeSFixed32(int fieldNumber, int value) {
        CodedOutput stream = (CodedOutput) this.output;
        stream.writeUInt32NoTag((fieldNumber << 3) | 5);
        // Written exactly like writeFixed32.
        stream.writeFixed32NoTag(value);
    }

    public final void writeSInt64(int fieldNumber, long value) {
        CodedOutput out = this.output;
        long encoded = CodedOutput.encodeZigZag64(value);
        CodedOutput stream = (CodedOutput) out;
        stream.writeUInt32NoTag((fieldNumber << 3) | 0);
        stream.writeUInt64NoTag(encoded);
    }

    public final void writeSFixed64(int fieldNumber, long value) {
        CodedOutput stream = (CodedOutput) this.output;
        stream.writeUInt32NoTag((fieldNumber << 3) | 1);
        stream.writeFixed64NoTag(value);
    }
}
