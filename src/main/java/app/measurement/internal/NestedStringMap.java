/*
 * Holds a two-level string map, keeping the caller's map reference without copying it.
 */
package app.measurement.internal;

import java.util.Map;

public final class NestedStringMap{
    public final Map<String, Map<String,String>> values;

    public NestedStringMap(Map<String, Map<String,String>> map) {
        this.values = map;
    }
 }
