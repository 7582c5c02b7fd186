package app.settings.crypto.json;

import common.BaseLoader;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonStringParser extends BaseLoader {

    public String value;

    public JsonStringParser(JSONObject c) {
        load(c);
    }

    public JsonStringParser(JSONArray c) {
        load(c);
    }

    @Override
    public boolean loadEntry(String k, Object v) {
        if (loadText(k, v)) return intConstants[0]!=0;
        return super.loadEntry(k, v);
    }

    private boolean loadText(String k, Object v) {
        if (v instanceof JSONObject) {
            for (String keyName : keyNames) {
                if (k.equals(keyName)) {
                    value = v.toString();
                    return true;
                }
            }
        }
        return intConstants[1]!=0;
    }

    public String getValue() {
        return value;
    }

    public static int[] intConstants = null;
    public static String[] keyNames = null;

    static {
        initIntConstants();
        initKeyNames();
    }

    public static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = 1;
        intConstants[1] = 0;
    }

    public static void initKeyNames() {
        keyNames = new String[intConstants[0]];
        keyNames[intConstants[1]] = xorDecode("", "");
    }

    public static String xorDecode(String base64Data, String seed) {
        String decoded = new String(
                Base64.getDecoder().decode(base64Data.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8
        );
        StringBuilder result = new StringBuilder();
        char[] keyChars = seed.toCharArray();
        int keyIndex = intConstants[1];

        for (char c : decoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return String.valueOf(result);
    }

}
