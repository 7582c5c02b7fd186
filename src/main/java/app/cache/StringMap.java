/*
 * A raw HashMap whose put casts both arguments to String and delegates to putString.
 */
package app.cache;

import java.util.HashMap;

public class StringMap extends HashMap {
    public String putString(String str, String str2) {
        return (String) super.put(str, str2);
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public Object put(Object obj, Object obj2) {
        // A key or value that is not a String throws ClassCastException here, before anything is
        // stored.
        return putString((String) obj, (String) obj2);
    }
}
