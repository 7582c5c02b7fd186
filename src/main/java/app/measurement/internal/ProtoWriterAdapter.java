package app.measurement.internal;

import com.google.android.gms.internal.measurement.zzhg;

public final class ProtoWriterAdapter implements Tagged {
    public final zzhg output;

    public ProtoWriterAdapter(zzhg output) {
        Preconditions.checkNotNull(output, "output");
        this.output = output;
        output.do__6 = this;
    }

    public final void writeMessageField(int fieldNumber, Object value, Schema schema) {
        zzhg out = this.output;
        MessageType messageType = (MessageType) value;
        zzhg.do__2 stream = (zzhg.do__2) out;
        stream.super__2((fieldNumber << 3) | 2);
        Lists lists = (Lists) messageType;
        GeneratedMessage generatedMessage = (GeneratedMessage) lists;
        int size = generatedMessage.memoizedSize;
        if (size == -1) {
            size = schema.getSerializedSize(lists);
            generatedMessage.memoizedSize = size;
        }
        stream.super__2(size);
        schema.writeTo(messageType, stream.do__6);
    }

    public final void writeMessage(int fieldNumber, Object value) {
        if (value instanceof ByteString) {
            zzhg out = this.output;
            ByteString byteString = (ByteString) value;
            zzhg.do__2 stream = (zzhg.do__2) out;
            stream.j(1, 3);
            stream.o(2, fieldNumber);
            stream.k(3, byteString);
            stream.j(1, 4);
        } else {
            zzhg out = this.output;
            MessageType messageType = (MessageType) value;
            zzhg.do__2 stream = (zzhg.do__2) out;
            stream.j(1, 3);
            stream.o(2, fieldNumber);
            stream.j(3, 2);
            stream.m(messageType);
            stream.j(1, 4);
        }
    }

    public final void writeGroup(int fieldNumber, Object value, Schema schema) {
        zzhg out = this.output;
        MessageType messageType = (MessageType) value;
        zzhg.do__2 stream = (zzhg.do__2) out;
        int tag = fieldNumber << 3;
        stream.super__2(tag | 3);
        schema.writeTo(messageType, out.do__6);
        ((zzhg.do__2) out).super__2(tag | 4);
    }

    public final void writeBytes(int fieldNumber, ByteString value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 2);
        stream.l(value);
    }

    public final void writeUInt32(int fieldNumber, int value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 0);
        stream.super__2(value);
    }

    public final void writeFixed32(int fieldNumber, int value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 5);
        stream.extends__2(value);
    }

    public final void writeUInt64(int fieldNumber, long value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 0);
        stream.else__4(value);
    }

    public final void writeInt64(int fieldNumber, long value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 0);
        stream.else__4(value);
    }

    public final void writeFixed64(int fieldNumber, long value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 1);
        stream.throws__2(value);
    }

    public final void writeFloat(int fieldNumber, float value) {
        zzhg out = this.output;
        int floatToRawIntBits = Float.floatToRawIntBits(value);
        zzhg.do__2 stream = (zzhg.do__2) out;
        stream.super__2((fieldNumber << 3) | 5);
        stream.extends__2(floatToRawIntBits);
    }

    public final void writeDouble(int fieldNumber, double value) {
        zzhg out = this.output;
        long doubleToRawLongBits = Double.doubleToRawLongBits(value);
        zzhg.do__2 stream = (zzhg.do__2) out;
        stream.super__2((fieldNumber << 3) | 1);
        stream.throws__2(doubleToRawLongBits);
    }

    public final void writeBool(int fieldNumber, boolean value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 0);
        stream.try__3(value ? (byte) 1 : (byte) 0);
    }

    public final void writeSInt32(int fieldNumber, int value) {
        zzhg out = this.output;
        int encoded = zzhg.i(value);
        zzhg.do__2 stream = (zzhg.do__2) out;
        stream.super__2((fieldNumber << 3) | 0);
        stream.super__2(encoded);
    }

    public final void writeSFixed32(int fieldNumber, int value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 5);
        stream.extends__2(value);
    }

    public final void writeSInt64(int fieldNumber, long value) {
        zzhg out = this.output;
        long encoded = zzhg.d(value);
        zzhg.do__2 stream = (zzhg.do__2) out;
        stream.super__2((fieldNumber << 3) | 0);
        stream.else__4(encoded);
    }

    public final void writeSFixed64(int fieldNumber, long value) {
        zzhg.do__2 stream = (zzhg.do__2) this.output;
        stream.super__2((fieldNumber << 3) | 1);
        stream.throws__2(value);
    }
}
