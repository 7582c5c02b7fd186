/*
 * Walks a JSON tree depth first through nested objects and arrays, and lets subclasses act on
 * object entries through hook methods. Every object entry with a non-null value goes to
 * shouldSkip, which asks each hook in turn. When shouldSkip returns true, the walker does not
 * descend into that value. The walk, load, parse and applyConfig entry points all lead to the same
 * walk. Array elements reach no hook; only their nested objects' entries do.
 */
package app.web.json;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonWalker {
    public static boolean isSame(Object first, Object second) {
        return (first == second);
    }

    public static void initIndices() {
        indices[0] = 0;
    }

    public static boolean isLessThan(int left, int right) {
        return (left < right);
    }

    public static boolean isNonZero(int value) {
        return (value != 0);
    }

    public static int[] indices = new int[1];

    static {
        initIndices();
    }

    public void walk(JSONObject root) {
        walkObject(root);
    }

    public void walkArray(JSONArray array) {
        int count = array.length();
        // Elements that are neither objects nor arrays, including JSONObject.NULL, are passed
        // over.
        int i = indices[0];if (isLessThan(i,count)) do {
            Object item = array.opt(i);
            if (isNonZero(item instanceof JSONObject?1:0)) {
                walkObject((JSONObject) item);
            } else if (isNonZero(item instanceof JSONArray?1:0)) {
                walkArray((JSONArray) item);
            }i=i+1;
        }while (isLessThan(i,count));
    }

    /**
     * True when the entry is taken and needs no further walking. The walker's subclasses name this
     * hook differently (matches, handleEntry, loadEntry, applyField, accepts, offer); each is asked.
     */
    public boolean shouldSkip(String key, Object value) {
        // The hooks are checked with short-circuit ||, so once one returns true, the later hooks
        // are not called for that entry.
        if (matches(key, value) || handleEntry(key, value) || loadEntry(key, value)
                || applyField(key, value) || accepts(key, value) || offer(key, value)) {
            return true;
        }
        // When no hook claims the entry, the result depends on indices[0]. It is 0 as initialized,
        // so the result is false unless that public slot is changed.
        return indices[0] != 0;
    }

    public boolean matches(String key, Object value) {
        return false;
    }

    public boolean handleEntry(String key, Object value) {
        return false;
    }

    public boolean loadEntry(String key, Object value) {
        return false;
    }

    public boolean applyField(String key, Object value) {
        return false;
    }

    public boolean accepts(String key, Object value) {
        return false;
    }

    public boolean offer(String key, Object value) {
        return false;
    }

    /** The walk under the names the subclasses call it by. */
    public void load(JSONObject root) {
        walk(root);
    }

    public void load(JSONArray root) {
        walk(root);
    }

    public void applyConfig(JSONObject root) {
        walk(root);
    }

    public void parse(JSONObject root) {
        walk(root);
    }

    public void parse(JSONArray root) {
        walk(root);
    }
    public void walk(JSONArray root) {
        walkArray(root);
    }

    private void walkObject(JSONObject obj) {
        Iterator<String> keys = obj.keys();
        while (isNonZero(keys.hasNext()?1:0)) {
            String k = keys.next();
            Object v = obj.opt(k);
            // Only Java null is skipped here. JSON null comes back from opt as JSONObject.NULL and
            // still reaches the hooks.
            if (isSame(null,v) || isNonZero(shouldSkip(k, v) ?1:0)) continue;
            if (isNonZero(v instanceof JSONObject?1:0)) walkObject((JSONObject) v);
            else if (isNonZero(v instanceof JSONArray?1:0)) walkArray((JSONArray) v);
        }
    }


}
