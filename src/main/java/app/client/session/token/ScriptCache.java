package app.client.session.token;

import util.TextUtils2;
import app.storage.SecureFileStore;
import login.request.ApiLoginRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps fetched script text in local files whose names are URL-encoded keys, and serves it back by
 * key. findCachedScript lists a cache directory, URL-decodes each name and returns the stored text
 * of the first name ending with the requested key. If nothing matches, it calls cacheScript, which
 * requests the text through ApiLoginRequest, writes it under the path from buildCachePath, and
 * then findCachedScript searches again. Every directory segment, parameter name and charset comes
 * from the strings table, and all indexing goes through ints, so the static block must run
 * initInts before initStrings.
 */
public class ScriptCache {

    /**
     * Index table filled by initInts with ints[n] == n, so ints[0] != 0 yields false and ints[1]
     * != 0 yields true.
     */
    public static int[] ints = null;

    /**
     * Sixteen entries, filled by initStrings.
     */
    public static String[] strings = null;

    /**
     * Set from strings[15] in the static block; nothing in this class reads it afterwards.
     */
    public static final String cacheDirName;

    // Fetches the script through the API and stores it under its cache path unless a cached copy exists.
    public static boolean cacheScript(final String script) {
        // Starts false because ints[0] is 0.
        boolean result = ints[0] != 0;
        if (!(isNonZero(TextUtils2.isEmpty(script) ? 1 : 0))) {
            // The array holds only strings[3], so this loop runs once, and it only proceeds when
            // the script contains that text; otherwise the result stays false.
            for (String key : new String[]{strings[ints[3]]}) {
                if (isNonZero(script.contains(key) ? 1 : 0)) {
                    // An existing copy returns false, so true means only that a new file was
                    // written by this call.
                    if (isNonZero(hasCachedFile(script) ? 1 : 0)) {
                        return result;
                    }
                    String token;
                    String filePath;
                    // Three request parameters: two fixed name/value pairs from the table plus the
                    // script itself under the name strings[8].
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put(strings[ints[4]], strings[ints[5]]);
                    params.put(strings[ints[6]], strings[ints[7]]);
                    params.put(strings[ints[8]], script);
                    // A null token leaves the result false and writes nothing.
                    if (notSame(null, (token = new ApiLoginRequest(params).requestToken()))) {
                        if (isZero(TextUtils2.isEmpty((filePath = buildCachePath(script))) ? 1 : 0)) {
                            SecureFileStore.writeTextSafely(filePath, token);
                            // Set only after the write call returns; an empty cache path skips the
                            // write and keeps false.
                            result = ints[1] != 0;
                        }
                    }
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the cached text for a key, fetching it first if no file name matches; any exception
     * along the way yields null.
     */
    public static String findCachedScript(final String token) {
        try {
            String[] cachedScripts = SecureFileStore.listFiles(strings[ints[12]] + File.separator + strings[ints[13]]);
            if (notSame(null, cachedScripts)) {
                for (String script : cachedScripts) {
                    String decodedToken = URLDecoder.decode(script, strings[ints[14]]);
                    // Suffix match: with key "abc", a name that decodes to "x/abc" matches, and so
                    // does one decoding to "zabc".
                    if (isNonZero(decodedToken.endsWith(token) ? 1 : 0)) {
                        // buildCachePath re-encodes the decoded name under its own two-segment
                        // prefix to locate the file to read.
                        String scriptContent = SecureFileStore.readCachedText(buildCachePath(decodedToken));
                        // A null read moves on to the next file instead of ending the search.
                        if (!(isSame(null, scriptContent))) {
                            return scriptContent;
                        }
                    }
                }
            }
            // Not cached yet: fetch it and look again.
            if (isNonZero(cacheScript(token) ? 1 : 0)) {
                // Retried only when cacheScript reports a fresh write; when cacheScript returns
                // false, the result is null.
                return findCachedScript(token);
            }
        }
        catch (Exception e) {
        }
        return null;
    }

    /**
     * Joins two table segments and the URL-encoded key; URLEncoder turns "/" into "%2F" and a
     * space into "+", so each key maps to one file name with no subdirectories.
     */
    public static String buildCachePath(String s) {
        String path = null;
        try {
            path = strings[ints[9]] + File.separator + strings[ints[10]] + File.separator + URLEncoder.encode(s, strings[ints[11]]);
        }
        catch (UnsupportedEncodingException uee) {
            // path was never assigned, so an unsupported charset name yields null.
            return path;
        }
        return path;
    }

    /**
     * True when any name in the listed directory URL-decodes to a string ending with the script,
     * using the same suffix rule as findCachedScript.
     */
    public static boolean hasCachedFile(String script) {
        boolean result = ints[0] != 0;
        try {
            String[] files = SecureFileStore.listFiles(strings[ints[0]] + File.separator + strings[ints[1]]);
            // A null listing counts as not cached.
            if (isSame(null, files)) {
                return result;
            }
            for (String file : files) {
                if (isNonZero(URLDecoder.decode(file, strings[ints[2]]).endsWith(script) ? 1 : 0)) {
                    result = ints[1] != 0;
                    break;
                }
            }
        }
        catch (Exception e) {
        }
        // Any exception, such as a bad charset name in decode, leaves the result false unless a
        // match was already found.
        return result;
    }

    public static void initInts() {
        // Seventeen slots, each holding its own index from 0 to 16.
        ints = new int[17];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 4;
        ints[5] = 5;
        ints[6] = 6;
        ints[7] = 7;
        ints[8] = 8;
        ints[9] = 9;
        ints[10] = 10;
        ints[11] = 11;
        ints[12] = 12;
        ints[13] = 13;
        ints[14] = 14;
        ints[15] = 15;
        ints[16] = 16;
    }

    public static void initStrings() {
        // ints[16] gives 16 slots; indices 0 to 15 are filled here, each by one of the three
        // decoders.
        strings = new String[ints[16]];
        strings[ints[0]] = decryptString("", "");
        strings[ints[1]] = decryptDes("", "");
        strings[ints[2]] = decryptString("", "");
        strings[ints[3]] = decryptDes("", "");
        strings[ints[4]] = decryptXor("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = decryptDes("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decryptDes("", "");
        strings[ints[9]] = decryptXor("", "");
        strings[ints[10]] = decryptString("", "");
        strings[ints[11]] = decryptDes("", "");
        strings[ints[12]] = decryptString("", "");
        strings[ints[13]] = decryptString("", "");
        strings[ints[14]] = decryptString("", "");
        strings[ints[15]] = decryptXor("", "");
    }

    // Base64-decodes the first argument and XORs it with the characters of the second, cycling the key.
    public static String decryptXor(final String e, final String s) {
        // Key position starts at 0 and wraps by modulo, so with a three-character key the fifth
        // character uses key index 1; a key with no characters throws ArithmeticException once
        // there is input to process.
        int xorIndex = ints[0];
        // The decoded bytes are turned into UTF-8 text first, so the XOR works on chars rather
        // than raw bytes.
        String decoded = new String(Base64.getDecoder().decode(e.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder hmm = new StringBuilder();
        char[] sChars = s.toCharArray();
        char[] chs = decoded.toCharArray();
        for (int i = ints[0]; isLess(i, chs.length); i++) {
            char char1 = chs[i];
            char char2 = sChars[xorIndex % sChars.length];
            xorIndex++;
            hmm.append((char) (char1 ^ char2));
        }
        return String.valueOf(hmm);
    }

    public static boolean isLess(int i, int i1) {
        return i < i1;
    }

    public static boolean isSame(Object o, Object o1) {
        return o == o1;
    }

    public static boolean notSame(Object o, Object o1) {
        return o != o1;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static boolean isZero(int i) {
        return i == 0;
    }

    // Decrypts a Base64 string with a key derived from the digest of the second argument.
    public static String decryptString(String s, String e) {
        String hmm = null;
        try {
            // The key is the full digest output; any failure prints the stack trace and returns
            // null.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(e.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(ints[2], secretKeySpec);
            hmm = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return hmm;
    }


    // Decrypts a Base64 string with DES, keyed by the truncated digest of the second argument.
    public static String decryptDes(String s, String e) {
        String hmm = null;
        try {
            // The digest is cut to ints[8], which is 8 bytes, the key length DES takes.
            byte[] decodedKey = Arrays.copyOf(MessageDigest.getInstance("").digest(e.getBytes(StandardCharsets.UTF_8)), ints[8]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(decodedKey, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[2], secretKeySpec);
            hmm = new String(cipher.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return hmm;
    }

    static {
        // Order matters: initStrings and the field assignment both index through ints.
        initInts();
        initStrings();
        cacheDirName = strings[ints[15]];
    }
}
