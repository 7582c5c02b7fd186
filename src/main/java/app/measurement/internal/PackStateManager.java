/*
 * Base Multimap that defines equality by comparing asMap views with any other Multimap. hashCode
 * and toString cast this to BaseMultimap and use its map field, so a subclass that is not a
 * BaseMultimap throws ClassCastException from them.
 */
package app.measurement.internal;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public abstract class PackStateManager<K, V> implements Multimap<K, V>{

    @Override
    public boolean equals(@NullableDecl Object o) {
        if(o == this) return true;
        if(o instanceof Multimap){
            Multimap multimap = (Multimap)o;
            return this.asMap().equals(multimap.asMap());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ((BaseMultimap) this).map.hashCode();
    }

    @Override
    public String toString() {
        return ((BaseMultimap) this).map.toString();
    }
}
