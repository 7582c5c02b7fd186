/*
 * Loads pages of HomeTab items from a URL through SessionRelay, and lets a BridgeBase parser keep
 * the paging state between calls. refresh always requests the base URL. next requests the base URL
 * until the parser holds a continuation token, then appends that token, and stops with an empty
 * list once the parser reports no more pages. Both merge tracking data into the request
 * parameters, parse the JSON reply into nextParser and return its items. redirect exposes the
 * redirect the parser holds.
 */
package app.scrape.feed;

import util.TextUtils2;

import app.model.BridgeBase;
import app.stream.HomeTab;
import app.stream.StreamWrapper;
import app.stream.TrackingInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import login.request.SessionRelay;

import app.tracking.ParamMerger;

import org.json.JSONObject;

public class PlaylistLoader {
    
    static {
        initInts();
        initStrings();
    }
    
    public String url;
    
    public TrackingInfo info;
    
    /**
     * One parser is kept for the loader's lifetime, and its continuation and state from the last
     * parse decide what next requests.
     */
    public BridgeBase nextParser = new BridgeBase();
    
    public PlaylistLoader(String url, TrackingInfo info) {
        this.info = info;
        this.url = url;
    }

    /**
     * Merges this loader's own TrackingInfo and base url into params. If merging throws, the given
     * params come back unchanged, and both callers pass null.
     */
    private Map<String, String> firstTrackCookie(Map<String, String> params) {
        try {
            params = ParamMerger.merge(params, info, url);
        } catch (Exception ignored) {
        }
        return params;
    }
    
    /**
     * Has three outcomes: an empty list when the parser reports no more pages, null when the reply
     * is empty or cannot be parsed, and the parser's items otherwise.
     */
    public Collection<HomeTab> next() {
        String check;
        StringBuilder concat;
        if (isZero(TextUtils2.isEmpty(nextParser.getContinuation()) ? 1 : 0)) {
            if (!isZero(nextParser.hasMore() ? 1 : 0)) {
                // Append the continuation token with the separator that fits the URL
                if (isZero(url.contains(stringTable[intTable[0]]) ? 1 : 0)) {
                    concat = new StringBuilder();
                    concat.append(url);
                    concat.append(stringTable[intTable[2]]);
                    concat.append(nextParser.getContinuation());
                    check = concat.toString();
                } else {
                    concat = new StringBuilder();
                    concat.append(url);
                    concat.append(stringTable[intTable[1]]);
                    concat.append(nextParser.getContinuation());
                    check = concat.toString();
                }
            } else {
                return new ArrayList<HomeTab>();
            }
        } else {
            check = url;
        }
        // This merge is only a fallback and uses the base url, not check. The next merge replaces
        // it with the parser state's tracking info and the actual request URL, so the fallback is
        // kept only when that second merge throws.
        Map<String, String> params = firstTrackCookie(null);
        try {
            params = ParamMerger.merge(null, nextParser.getState().getTrackingInfo(), check);
        } catch (Exception ignored) {
        }
        String result = new SessionRelay(check).fetchWithSession(params);
        if (isZero(TextUtils2.isEmpty(result) ? 1 : 0)) {
            try {
                JSONObject info = new JSONObject(result);
                // parse updates the parser's continuation, state and redirect, which the next call
                // to next and redirect then read.
                nextParser.parse(info);
                return nextParser.getItems();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Reads the redirect the parser holds, which next and refresh update through parse.
     */
    public StreamWrapper redirect() {
        return nextParser.getRedirect();
    }
    
    /**
     * Re-requests the base url without any continuation token, using the same parameter fallback
     * and result rules as next, apart from the empty-list case.
     */
    public Collection<HomeTab> refresh() {
        Map<String, String> params = firstTrackCookie(null);
        try {
            params = ParamMerger.merge(null, nextParser.getState().getTrackingInfo(), url);
        } catch (Exception ignored) {
        }
        String result = new SessionRelay(url).fetchWithSession(params);
        if (isZero(TextUtils2.isEmpty(result) ? 1 : 0)) {
            try {
                JSONObject info = new JSONObject(result);
                nextParser.parse(info);
                return nextParser.getItems();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    public static String[] stringTable;

    public static int[] intTable;

    public static boolean isZero(int equals) {
        return equals == 0;
    }

    public static boolean isNonZero(int contains) {
        return contains != 0;
    }

    public static void initStrings() {
        stringTable = new String[intTable[3]];
        stringTable[intTable[0]] = decryptDes("", "");
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[2]] = decryptDes("", "");
    }

    public static void initInts() {
        intTable = new int[5];
        intTable[0] = 0;
        intTable[1] = 1;
        intTable[2] = 2;
        intTable[3] = 3;
        intTable[4] = 8;
    }

    /**
     * Truncates a digest of password to intTable[4] bytes (8) to form the DES key, then decrypts
     * the Base64 input to UTF-8. Any failure prints the trace and returns null.
     */
    public static String decryptDes(String input, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(password.getBytes(StandardCharsets.UTF_8));

            key = Arrays.copyOf(key, intTable[4]);

            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
