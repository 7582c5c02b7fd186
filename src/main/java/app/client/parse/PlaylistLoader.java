/*
 * Collects video navigation entries from a JSON configuration into a list. The constructor creates
 * the empty list and then passes the source to the inherited applyConfig. The handleEntry override
 * lets collectItems claim an array under one key and leaves every other key to the base class. The
 * lookup key comes from strConsts, which the static block builds at class load from the iConsts
 * index table.
 */
package app.client.parse;

import app.client.model.VideoNavigationImpl;
import app.stream.VideoNavigation;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistLoader extends common.BaseLoader {

    /**
     * The same collection is returned by getItems, so callers share it with collectItems.
     */
    public Collection<VideoNavigation> items;

    public PlaylistLoader(JSONObject source) {
        // The list must exist before applyConfig runs, because collectItems appends to it during
        // that call.
        items = new ArrayList<>();
        applyConfig(source);
    }

    @Override
    public boolean handleEntry(String key, Object val) {
        // The items key is checked first, and any key it does not claim falls through to the base
        // class.
        if (collectItems(key, val)) return true;

        return super.handleEntry(key, val);
    }

    private boolean collectItems(String key, Object val) {
        // A matching key whose value is not a JSONArray returns false here and reaches
        // super.handleEntry.
        if (!(val instanceof JSONArray)) return false;
        for (String aKey : new String[]{strConsts[0]}) {
            if (key.equals(aKey)) {
                JSONArray ja = (JSONArray) val;
                // iConsts[1] is 0, so the loop visits every element.
                for (int i = iConsts[1], l = ja.length(); i < l; i++) {
                    // optJSONObject yields null for an element that is not an object, and that
                    // null is passed on unchanged.
                    JSONObject jo = ja.optJSONObject(i);
                    VideoNavigation item = new VideoNavigationImpl(jo);
                    // An entry with neither an autoplay video nor a next video is dropped, yet the
                    // key still counts as handled.
                    if (item.getAutoPlayVideo() == null && item.getNextVideo() == null) continue;
                    items.add(item);
                }
                return true;
            }
        }
        return false;
    }

    public Collection<VideoNavigation> getItems() {
        return items;
    }

    public static boolean isZero(int result) {
        return result == 0;
    }

    public static boolean isNonZero(int value) {
        return value != 0;
    }

    public static boolean isLessThan(int firstNumber, int secondNumber) {
        return firstNumber < secondNumber;
    }

    public static boolean isSame(Object firstValue, Object secondValue) {
        return firstValue == secondValue;
    }

    public static boolean isNotSame(Object firstValue, Object secondValue) {
        return firstValue != secondValue;
    }

    /*
     * decodes Base64 text and XORs it with the key characters
     */
    public static String xorDecodeText(String src, String key) {
        String result = new String(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder out = new StringBuilder();
        char[] b = key.toCharArray();
        // j runs alongside i and wraps with the modulo, so the key repeats; for 5 decoded chars
        // and a 2-char key, the key indices are 0,1,0,1,0.
        for (int i = iConsts[1], j = 0; isLessThan(i, result.toCharArray().length); i++, j++) {
            out.append((char) (result.toCharArray()[i] ^ b[j % b.length]));
        }
        result = String.valueOf(out);
        return result;
    }

    public static String[] strConsts;

    static {
        // initIndexes must run first because initStrings reads the table size and slot index from
        // iConsts.
        initIndexes();
        initStrings();
    }

    public static void initStrings() {
        // iConsts[0] is 1, so the table has a single slot.
        strConsts = new String[iConsts[0]];
        strConsts[iConsts[1]] = xorDecodeText("", "");
    }

    public static void initIndexes() {
        iConsts = new int[2];
        iConsts[0] = 1;
        iConsts[1] = 0;
    }

    public static int[] iConsts;
}
