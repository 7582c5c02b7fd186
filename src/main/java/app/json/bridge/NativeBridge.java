/*
 * Captures one JSON value during key/value binding. When the value is a JSONObject and its key
 * equals the single entry of keyNames, bindJson builds a VideoPlayback from it and stores it in
 * the bridge field, which getBridge then returns. The static block must run initIntConstants
 * before initKeyNames, because the key table is sized and indexed from intConstants. Every call
 * then continues to the BridgeBase hasValue logic.
 */
package app.json.bridge;

import app.json.media.VideoPlayback;
import app.model.BridgeBase;
import app.stream.PlaylistHeader;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public class NativeBridge extends BridgeBase {

    public static String[] keyNames;
    public static int[] intConstants;

    static {
        // This order is required: initKeyNames reads intConstants[0] and [1], which are still null
        // until this call has run.
        initIntConstants();
        initKeyNames();
    }

    public static void initIntConstants() {
        intConstants = new int[2];
        intConstants[0] = 0x01;
        intConstants[1] = 0x00;
    }

    public static void initKeyNames() {
        keyNames = new String[intConstants[0]];
        keyNames[intConstants[1]] = decodeXor("", "");
    }

    public static boolean isNonZero(int e) {
        return e != intConstants[1];
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each char with the key char at the same
     * position modulo the key length, so the key repeats: with a two-char key "ab", decoded chars
     * 0, 1 and 2 use 'a', 'b' and 'a'.
     */
    public static String decodeXor(String encoded, String keyStr) {
        byte[] rawData = Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8));
        String input = new String(rawData, StandardCharsets.UTF_8);

        StringBuilder result = new StringBuilder();
        char[] keyChars = keyStr.toCharArray();
        int keyIndex = intConstants[1];

        char[] inputChars = input.toCharArray();
        int inputLength = inputChars.length;

        for (int i = intConstants[1]; i < inputLength; i++) {
            char encodedChar = inputChars[i];
            char keyChar = keyChars[keyIndex % keyChars.length];
            char originalChar = (char) (encodedChar ^ keyChar);
            result.append(originalChar);
            keyIndex++;
        }

        return result.toString();
    }

    public static boolean isZero(int e) {
        return e == intConstants[1];
    }

    public static boolean isLess(int e1, int e2) {
        return e1 < e2;
    }

    /**
     * Stays null until bindJson meets a JSONObject under the matching key, and is replaced on each
     * later match.
     */
    public PlaylistHeader bridge;

    public PlaylistHeader getBridge() {
        return bridge;
    }

    /**
     * Values that are not a JSONObject return at once; for a match, the assignment to bridge is
     * the only effect, and every return path here yields false.
     */
    private boolean bindJson(String key, Object value) {
        if (isZero(value instanceof JSONObject ? 1 : 0)) {
            return intConstants[1] != intConstants[1];
        }

        // The one-entry table is copied locally, so the loop compares the key against exactly one
        // name.
        String[] keyNamesLocal = new String[intConstants[0]];
        keyNamesLocal[intConstants[1]] = keyNames[intConstants[1]];

        for (int i = intConstants[1]; isLess(i, keyNamesLocal.length); i++) {
            if (isNonZero(key.equals(keyNamesLocal[i]) ? 1 : 0)) {
                bridge = new VideoPlayback((JSONObject) value);
                return intConstants[1] != intConstants[1];
            }
        }

        return intConstants[1] != intConstants[1];
    }

    /**
     * Runs bindJson first for its effect on bridge; the true result (1 != 0) is returned only if
     * bindJson reports true, otherwise the BridgeBase result is used.
     */
    @Override
    public boolean hasValue(String key, Object value) {
        if (isNonZero(bindJson(key, value) ? 1 : 0)) {
            return intConstants[0] != intConstants[1];
        }

        return super.hasValue(key, value);
    }
}
