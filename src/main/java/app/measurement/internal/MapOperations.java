/*
 * Implements a table of map operations on GuardedMap instances that are passed in as plain
 * objects. newEmpty hands out mutable maps. freeze clears their mutable flag in place, and merge
 * checks that flag so a frozen target is copied before any write. As a result, merging never
 * alters a frozen map.
 */
package app.measurement.internal;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MapOperations implements FunctionTable {

    @Override
    public final KeyValueTag<?, ?> newEntry(Object obj) {
        Pair2<?, ?> pair = (Pair2) obj;
        throw new NoSuchMethodError();
    }

    @Override
    public final Object newEmpty(Object obj) {
        // A new map starts as a copy of GuardedMap.EMPTY when that map holds entries, and
        // otherwise as a fresh empty map.
        LinkedHashMap emptyMap = GuardedMap.EMPTY;
        if (emptyMap.isEmpty()) {
            return new GuardedMap();
        }
        return new GuardedMap(emptyMap);
    }

    @Override
    public final boolean isImmutable(Object obj) {
        return !((GuardedMap) obj).mutable;
    }

    @Override
    public final Object freeze(Object obj) {
        ((GuardedMap) obj).mutable = false;
        return obj;
    }

    @Override
    public final Map<?, ?> asMap(Object obj) {
        return (GuardedMap) obj;
    }

    @Override
    public final Object merge(Object obj, Object otherObj) {
        GuardedMap mutableLinkedMap = (GuardedMap) obj;
        LinkedHashMap other = (GuardedMap) otherObj;
        // When the source is empty, the target comes back unchanged whether it is frozen or not,
        // and no copy is made.
        if (!other.isEmpty()) {
            // This is copy-on-write. Merging one entry under a new key into a frozen two-entry map
            // yields a new three-entry map and leaves the frozen one intact.
            if (!mutableLinkedMap.mutable) {
                if (mutableLinkedMap.isEmpty()) {
                    mutableLinkedMap = new GuardedMap();
                } else {
                    mutableLinkedMap = new GuardedMap(mutableLinkedMap);
                }
            }
            mutableLinkedMap.checkMutable();
            if (!other.isEmpty()) {
                mutableLinkedMap.putAll(other);
            }
        }
        return mutableLinkedMap;
    }

    @Override
    public final int sizeOf(int i, Object obj, Object entryObj) {
        GuardedMap mutableLinkedMap = (GuardedMap) obj;
        Pair2<?, ?> pair = (Pair2) entryObj;
        if (mutableLinkedMap.isEmpty()) {
            return 0;
        }
        Iterator iterator = mutableLinkedMap.entrySet().iterator();
        if (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }

    @Override
    public final Map<?, ?> asMapView(Object obj) {
        return (GuardedMap) obj;
    }
}
