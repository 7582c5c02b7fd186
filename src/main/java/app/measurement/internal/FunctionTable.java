package app.measurement.internal;

import java.util.Map;

public interface FunctionTable {
    KeyValueTag<?,?> getTag(Object key);
    Object getValue(Object key);
    boolean containsKey(Object key);
    Object remove(Object key);
    Map<?,?> getMapFor(Object key);
    Object put(Object key, Object value);
    int hash(int h, Object k, Object v);
    Map<?,?> getAllMaps(Object key);
}
