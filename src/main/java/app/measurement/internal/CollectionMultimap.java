package app.measurement.internal;

public class CollectionMultimap<K, V> extends BaseMultimap<K, V> implements Multimap<K, V> {
    public CollectionMultimap(ImmutableMapBase map, int size) {
        super(map, size);
        // Reads the shared empty instance; the value itself is not used.
        ContainerHelper<Object> emptyValues = ContainerHelper.emptyValues;
    }
}
