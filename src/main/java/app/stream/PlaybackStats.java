package app.stream;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Query fields of the playback stats ping. Every public String field, here and in subclasses, is
 * one query key under its own name; null fields are left out.
 */
public class PlaybackStats {
    public String mos;
    public String fexp;
    public String inview;

    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Field f : getClass().getFields()) {
            Object value = get(f);
            if (value != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(f.getName()).append('=').append(value);
            }
        }
        return sb.toString();
    }

    /**
     * Sets each field whose name is a key of params.
     */
    public void loadFromMap(Map<String, String> params) {
        for (Field f : getClass().getFields()) {
            if (params.containsKey(f.getName()) && f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                try {
                    f.set(this, params.get(f.getName()));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    private Object get(Field f) {
        if (f.getType() != String.class || Modifier.isStatic(f.getModifiers())) {
            return null;
        }
        try {
            return f.get(this);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}
