/*
 * Keeps a field either as a message (lazyValue) or as serialized bytes (byteString), and fills the
 * missing form on demand. Within this class both volatile fields are written only inside
 * synchronized(this) after an unlocked check, so toByteString and setValueIfAbsent each fill their
 * form at most once. equals reconciles the two forms and may call setValueIfAbsent on one operand.
 */
package app.measurement.internal;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * Lazily holds either a {@link MessageType} object or a {@link ByteString} object and converts
 * between them as needed.
 */
public class LazyFieldHolder {

    public volatile MessageType lazyValue;
    public volatile ByteString byteString;

    static {
        // Calling getInstance while this class loads makes ExtensionRegistry initialize before any
        // holder is used.
        ExtensionRegistry.getInstance();
    }

    /**
     * Prefers the cached bytes, then the message's own size, and reports 0 for a holder with
     * neither.
     */
    public final int getSerializedSize() {
        if (byteString != null) {
            return byteString.size();
        }

        if (lazyValue != null) {
            return lazyValue.getSerializedSize();
        }

        return 0;
    }

    @Override
    public int hashCode() {
        // A constant keeps the hashCode contract for holders that equals can match across byte and
        // message forms.
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyFieldHolder)) {
            return false;
        }

        LazyFieldHolder other = (LazyFieldHolder) obj;
        // Each field is read once into a local, so the branches below test one snapshot even if
        // another thread fills a field meanwhile.
        MapSource value = this.lazyValue;
        MapSource otherValue = other.lazyValue;

        // Neither side holds a message: compare the serialized forms.
        if (value == null && otherValue == null) {
            return this.toByteString().equals(other.toByteString());
        }

        if (value != null && otherValue != null) {
            return value.equals(otherValue);
        }

        // Only one side holds a message: give the other side a value of the same type first.
        if (value != null) {
            // This stores value.getSource() into the other holder if it had no message, so equals
            // can change that holder's state.
            return value.equals(other.setValueIfAbsent(value.getSource()));
        } else {
            return this.setValueIfAbsent(otherValue.getSource()).equals(otherValue);
        }
    }

    public final ByteString toByteString() {
        if (byteString != null) {
            return byteString;
        }
        // The second check under the lock keeps two racing callers from both serializing.
        synchronized (this) {
            if (byteString != null) {
                return byteString;
            }
            // An empty holder serializes to ByteString.EMPTY, and that result is cached like any
            // other.
            if (lazyValue == null) {
                byteString = ByteString.EMPTY;
            } else {
                byteString = lazyValue.toByteString();
            }
            return byteString;
        }
    }

    public final MessageType setValueIfAbsent(MessageType value) {
        if (lazyValue == null) {
            synchronized (this) {
                if (lazyValue == null) {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        lazyValue = value;
                        byteString = ByteString.EMPTY;
                    } catch (InvalidProtocolBufferException e) {
                        lazyValue = value;
                        byteString = ByteString.EMPTY;
                    }
                }
            }
        }
        // Returns whichever message is stored, which is not the argument if another caller set one
        // first.
        return lazyValue;
    }
}
