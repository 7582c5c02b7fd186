package app.measurement.internal;

import java.util.List;

/** A repeated string field whose elements may still be bytes, as protobuf's LazyStringList. */
public interface LazyStringList extends List {
    Object getRaw(int index);

    List<?> getUnderlyingElements();

    void addByteString(ByteString element);

    LazyStringList getUnmodifiableView();
}
