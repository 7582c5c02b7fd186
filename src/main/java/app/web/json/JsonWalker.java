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
        int i = indices[0];if (isLessThan(i,count)) do {
            Object item = array.opt(i);
            if (isNonZero(item instanceof JSONObject?1:0)) {
                walkObject((JSONObject) item);
            } else if (isNonZero(item instanceof JSONArray?1:0)) {
                walkArray((JSONArray) item);
            }i=i+1;
        }while (isLessThan(i,count));
    }

    public boolean shouldSkip(String key, Object value) {
        return indices[0] != 0;
    }
    public void walk(JSONArray root) {
        walkArray(root);
    }

    private void walkObject(JSONObject obj) {
        Iterator<String> keys = obj.keys();
        while (isNonZero(keys.hasNext()?1:0)) {
            String k = keys.next();
            Object v = obj.opt(k);
            if (isSame(null,v) || isNonZero(shouldSkip(k, v) ?1:0)) continue;
            if (isNonZero(v instanceof JSONObject?1:0)) walkObject((JSONObject) v);
            else if (isNonZero(v instanceof JSONArray?1:0)) walkArray((JSONArray) v);
        }
    }


}
