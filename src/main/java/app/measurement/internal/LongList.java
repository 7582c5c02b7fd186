package app.measurement.internal;

/** A repeated int64 field, as protobuf's Internal.LongList. */
public interface LongList extends RandomAccessList<Long> {}
