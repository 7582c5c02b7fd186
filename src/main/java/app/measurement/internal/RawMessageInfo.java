package app.measurement.internal;

public final class RawMessageInfo implements MessageInfo {
    public final MessageType defaultInstance;
    public final int flags;
    public final String info;
    public final Object[] objects;

    public RawMessageInfo(MessageType messageType, String str, Object[] objArr) {
        this.defaultInstance = messageType;
        this.info = str;
        this.objects = objArr;
        // flags are packed 13 bits per char while the chars are at least 0xD800
        int charAt = str.charAt(0);
        if (charAt < 55296) {
            this.flags = charAt;
            return;
        }
        int i = charAt & 8191;
        int i2 = 13;
        int i3 = 1;
        while (true) {
            int i4 = i3 + 1;
            char charAt2 = str.charAt(i3);
            if (charAt2 >= 55296) {
                i |= (charAt2 & 8191) << i2;
                i2 += 13;
                i3 = i4;
            } else {
                this.flags = i | (charAt2 << i2);
                return;
            }
        }
    }

    @Override
    public final int getSyntax() {
        return (this.flags & 1) == 1 ? 1 : 2;
    }

    @Override
    public final MessageType getDefaultInstance() {
        return this.defaultInstance;
    }

    /** Bit 2 of the flags: the message uses the message-set wire format (bit 1 is the syntax). */
    @Override
    public final boolean isMessageSetWireFormat() {
        return (this.flags & 2) == 2;
    }
}
