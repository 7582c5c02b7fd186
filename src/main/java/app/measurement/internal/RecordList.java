/*
 * Protobuf-style message holding a repeated list of Record items. The message runtime drives it
 * through dynamicMethod, which supplies new instances, builders, message info, the default
 * instance and a lazily created parser. items starts as the shared empty list and is replaced by a
 * mutable copy on the first add, and the Builder runs copyOnWrite() after a build before adding to
 * its instance.
 */
package app.measurement.internal;

public final class RecordList extends GeneratedMessage<RecordList, RecordList.Builder> implements MapSource {

  public static final RecordList DEFAULT_INSTANCE;

  public static volatile Parser<RecordList> PARSER;

  /**
   * This list is shared until addItem replaces it, so it is never changed in place while
   * unmodifiable.
   */
  public RandomAccessList<Record> items = (RandomAccessList<Record>) (RandomAccessList) ProtobufLists.EMPTY_LIST;

  public static final class Builder extends GeneratedMessage.GeneratedBuilder<RecordList, RecordList.Builder> implements MapSource {

    public Builder() { super(RecordList.DEFAULT_INSTANCE); }

    public final RecordList.Builder addItem(Record.Builder builder) {
      if (this.isBuilt) {
        copyOnWrite();
        this.isBuilt = false;
      }
      RecordList.addItem(this.instance, (Record) builder.build());
      return this;
    }

  }

  @Override
  public final Object dynamicMethod(int method, Object arg1, Object arg2) {
    // method is 1-based, so a value of 1 selects the first MethodToInvoke constant.
    switch (GeneratedMessage.MethodToInvoke.values()[method - 1]) {

      case BUILD_MESSAGE_INFO:
        Object[] objects = { "", Record.class };
        return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);

      case NEW_MUTABLE_INSTANCE:
        return new RecordList();

      case NEW_BUILDER:
        return new Builder();

      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;

      case GET_PARSER:
        Parser<RecordList> parser = PARSER;
        if (parser == null) // lock-guard
          synchronized (RecordList.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessage.DefaultParser<RecordList>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        return parser;

      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;

      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  public static void addItem(RecordList events, Record addValue) {
    if (addValue == null) {
      // A null item is rejected with a NullPointerException.
      throw null;
    }
    RandomAccessList<Record> proxyList = events.items;
    if (!proxyList.isModifiable()) {
      // An unmodifiable list, such as the initial shared empty one, is swapped for a mutable copy
      // before the add.
      events.items = GeneratedMessage.mutableCopy(proxyList);
    }
    events.items.add(addValue);
  }

  static {
    DEFAULT_INSTANCE = new RecordList();
    // Registers the default instance under RecordList.class during class initialization.
    GeneratedMessage.defaultInstances.put(RecordList.class, DEFAULT_INSTANCE);
  }

}
