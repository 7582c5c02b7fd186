/*
 * Defines a generated message holding a list of Measurement events, a list of EventProperty
 * entries, a count and two booleans tracked by bitField0. Both lists start as the shared empty
 * list, and the static setters copy a list before its first write. dynamicMethod is the single
 * dispatch point the message runtime calls for new instances, a builder, schema info, the default
 * instance or the parser.
 */
package app.measurement.internal;

public final class AppEventListProto extends GeneratedMessage<AppEventListProto, AppEventListProto.Builder> implements MapSource {
    public static final AppEventListProto DEFAULT_INSTANCE;
    public static volatile Parser<AppEventListProto> PARSER;
    public int bitField0;
    public int count;
    public RandomAccessList<Measurement> eventList;
    public boolean incremental;
    public RandomAccessList<EventProperty> propertyList;
    public boolean pushTimeseries;

    static {
        AppEventListProto appEventListProto = new AppEventListProto();
        DEFAULT_INSTANCE = appEventListProto;
        GeneratedMessage.defaultInstances.put(AppEventListProto.class, appEventListProto);
    }

    public AppEventListProto() {
        // Both fields share one empty list; the setters swap in a copy before writing, so their
        // writes leave the shared list untouched.
        RandomAccessList randomAccessList = (RandomAccessList) ProtobufLists.EMPTY_LIST;
        this.eventList = randomAccessList;
        this.propertyList = randomAccessList;
    }

    public static void setEventAt(AppEventListProto appEventListProto, int i, Measurement measurement) {
        // A null element throws NullPointerException here, before any list is copied.
        measurement.getClass();
        RandomAccessList<Measurement> randomAccessList = appEventListProto.eventList;
        // Copy-on-write: an unmodifiable list is replaced by a mutable copy, and set(i) then
        // replaces an element that must already exist at i.
        if (!randomAccessList.isModifiable()) {
            appEventListProto.eventList = GeneratedMessage.mutableCopy(randomAccessList);
        }
        appEventListProto.eventList.set(i, measurement);
    }

    public static void setPropertyAt(AppEventListProto appEventListProto, int i, EventProperty eventProperty) {
        eventProperty.getClass();
        RandomAccessList<EventProperty> randomAccessList = appEventListProto.propertyList;
        if (!randomAccessList.isModifiable()) {
            appEventListProto.propertyList = GeneratedMessage.mutableCopy(randomAccessList);
        }
        appEventListProto.propertyList.set(i, eventProperty);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // method is 1-based; ordinalMap turns it into the case numbers below, and a value that
        // maps to no case throws UnsupportedOperationException.
        switch (ValueTypeOrdinals.ordinalMap[method - 1]) {
            case 1:
                return new AppEventListProto();
            case 2:
                return new Builder(null);
            case 3:
                Object[] objArr0 = {"", "", "", Measurement.class, "", EventProperty.class, "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objArr0);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                Parser<AppEventListProto> parser = PARSER;
                // Double-checked locking: the volatile field is read again under the class lock,
                // so racing first calls still create just one parser.
                if (parser == null) {
                    synchronized (AppEventListProto.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessage.GeneratedBuilder<AppEventListProto, Builder> implements MapSource {
        public Builder() {
            super(AppEventListProto.DEFAULT_INSTANCE);
        }

        public Builder(ValueTypeOrdinals methodMap) {
            super(AppEventListProto.DEFAULT_INSTANCE);
        }
    }
}
