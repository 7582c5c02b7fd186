/*
 * Scans text for URL candidates using two regular expressions held in stringTable, and returns the
 * first candidate that passes a path check. findUrl finds anchor matches and passes the up to 128
 * characters ending at each match to findMediaUrl, which rewrites, prefixes and parses each
 * candidate inside that window. The static block fills intTable and then stringTable, whose
 * patterns and literals both search methods read. The remaining static helpers turn Base64 input
 * into those strings.
 */
package app.model;

import util.TextUtils2;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class LinkFinder {
    
    static {
        initInts();
        initStrings();
    }
    
    /**
     * Returns null when no window yields a media link. For example, a match ending at offset 50
     * gives the window 0 to 50, and one ending at 300 gives 172 to 300.
     */
    public static String findUrl(String text) {
        Pattern pattern = Pattern.compile(stringTable[intTable[0]]);
        Matcher matcher = pattern.matcher(text);
        while (isNonZero(matcher.find() ? 1 : 0)) {
            int end = matcher.end();
            // Search for a media link in up to 128 characters before each match
            String found = findMediaUrl(text.substring(Math.max(end - intTable[1], intTable[0]), matcher.end()));
            if (isNonZero(TextUtils2.isEmpty(found) ? 1 : 0)) {
                continue;
            }
            return found;
        }
        return null;
    }
    
    public static String findMediaUrl(String text) {
        // result is never reassigned, so every path that finds nothing returns null.
        String result = null;
        Pattern pattern = Pattern.compile(stringTable[intTable[2]]);
        Matcher matcher = pattern.matcher(text);
        while (true) {
            if (matcher.find()) {
                // Reassigning text does not disturb the scan, because the matcher keeps the input
                // it was built on.
                text = matcher.group();
            } else {
                return result;
            }
            if (isNonZero(TextUtils2.isEmpty(text) ? 1 : 0)) {
                continue;
            }
            text = text.replace(stringTable[intTable[3]], stringTable[intTable[4]]);
            if (isNonZero(TextUtils2.isEmpty(text) ? 1 : 0)) {
                continue;
            }
            // A candidate that fails to parse as a URL is skipped by the empty catch, and the scan
            // moves on to the next match.
            try {
                URL url = new URL(stringTable[intTable[5]] + text);
                if (isNonZero(url.getPath().endsWith(stringTable[intTable[6]]) ? 1 : 0)) {
                    return url.toString();
                }
            } catch (Exception ignored) {
            }
        }
    }
    
    /**
     * Hashes password, keeps the first 8 bytes (intTable[8]) as the DES key, Base64-decodes input
     * and decrypts it to a UTF-8 string. Any failure prints the stack trace and yields null.
     */
    public static String decryptDes(String input, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(password.getBytes(StandardCharsets.UTF_8));

            key = Arrays.copyOf(key, intTable[8]);

            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    public static String decryptCipher(String input, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] key = digest.digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Base64-decodes input, then XORs each character with the key characters in turn, wrapping
     * with q % length. With a 3-character key, input character 4 pairs with key character 1.
     */
    public static String xorDecode(String input, String decoded) {
        String decrypted = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        int q = 0;
        StringBuilder key = new StringBuilder();
        char[] chars = decoded.toCharArray();
        for (int i = intTable[0]; isLess(i, decrypted.length()); i++) {
            key.append((char) (decrypted.charAt(i) ^ chars[q % chars.length]));
            q++;
        }
        return key.toString();
    }

    /**
     * Both tables are declared after the static block without initializers, so the values the
     * block stores stay in place. Giving either one an initializer here would overwrite those
     * values once the block has run.
     */
    public static String[] stringTable;

    public static int[] intTable;

    public static boolean isLess(int i, int length) {
        return i < length;
    }

    public static boolean isNonZero(int i) {
        return i != 0;
    }

    public static void initStrings() {
        stringTable = new String[intTable[7]];
        stringTable[intTable[0]] = decryptCipher("", "");
        stringTable[intTable[2]] = xorDecode("", "");
        stringTable[intTable[3]] = decryptCipher("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = decryptDes("", "");
        stringTable[intTable[6]] = xorDecode("", "");
    }

    /**
     * intTable[0] serves as string index 0 and also as the lower bound in findUrl's substring and
     * in xorDecode's loop, so it must stay 0. intTable[1] is the 128-character window size.
     */
    public static void initInts() {
        intTable = new int[9];
        intTable[0] = 0;
        intTable[1] = 128;
        intTable[2] = 1;
        intTable[3] = 2;
        intTable[4] = 3;
        intTable[5] = 4;
        intTable[6] = 5;
        intTable[7] = 6;
        intTable[8] = 8;
    }
}
