package app.measurement.internal;

/** The empty multimap, as Guava's EmptyImmutableSetMultimap. */
public final class EmptyMultimap extends CollectionMultimap<Object, Object> {
    public static final EmptyMultimap INSTANCE = new EmptyMultimap();

    private EmptyMultimap() {
        super(RegularImmutableMap.EMPTY, 0);
    }
}
