/*
 * Reads player settings from JSON sections into a PlayerState. handleEntry tries two object keys
 * in turn. Each descends two nested objects and hands the inner one to applyRecord or
 * applyFallback, which turn its values into PlaylistAction objects, a flag and text on target. Any
 * exception inside a matched section is swallowed, so the key still counts as handled. Key and
 * field names come from strConsts, built at class load by three decoders driven by the iConsts
 * index table.
 */
package app.client.parse;

import util.TextUtils2;

import app.storage.ConfigParser;
import app.stream.PlayerState;
import app.stream.PlaylistAction;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class VideoConfigParser extends common.BaseLoader {

    public PlayerState target;

    /**
     * populate configuration from JSON
     */
    public VideoConfigParser(PlayerState target, JSONObject source) {
        // this(target) stores the target before applyConfig runs, since the section handlers write
        // into it.
        this(target);
        applyConfig(source);
    }

    public VideoConfigParser(PlayerState target) {
        this.target = target;
    }

    /**
     * handle each configuration section
     */
    @Override
    public boolean handleEntry(String key, Object value) {
        // handleAlt is tried first, then handleKey, and only unclaimed keys reach the base class.
        if (handleAlt(key, value)) return true;
        if (handleKey(key, value)) return true;

        return super.handleEntry(key, value);
    }

    /*
     * applies the matching object section to the target,
     * returns true when the key matched
     */
    private boolean handleAlt(String key, Object val) {
        if (!(val instanceof JSONObject)) return false;
        for (String aKey : new String[]{strConsts[0]}) {
            if (key.equals(aKey)) {
                JSONObject jo = (JSONObject) val;
                // A missing nested object ends in an exception that the empty catch absorbs, so
                // target stays unchanged but true is still returned.
                try {
                    JSONObject videoAlt = jo.getJSONObject(strConsts[1]);
                    jo = videoAlt.optJSONObject(strConsts[2]);
                    applyRecord(target, jo);
                } catch (Exception e) {
                }
                return true;
            }
        }
        return false;
    }

    private boolean handleKey(String key, Object val) {
        if (!(val instanceof JSONObject)) return false;
        // This mirrors handleAlt, using key slots 15 to 17 and applyFallback.
        for (String aKey : new String[]{strConsts[15]}) {
            if (key.equals(aKey)) {
                JSONObject jo = (JSONObject) val;
                try {
                    JSONObject videoAlt = jo.getJSONObject(strConsts[16]);
                    jo = videoAlt.optJSONObject(strConsts[17]);
                    applyFallback(target, jo);
                } catch (Exception e) {
                }
                return true;
            }
        }
        return false;
    }

    private void applyRecord(PlayerState target, JSONObject jo) {
        // optBoolean gives false when the field is absent.
        boolean elseFlag = jo.optBoolean(strConsts[3]);
        PlaylistAction ifAction = toAction(jo.optString(strConsts[4]));
        PlaylistAction forAction = toAction(jo.optString(strConsts[5]));

        // strConsts[6] is the default method, kept when the nested object is missing and the
        // lookup throws.
        String betweenMethod = strConsts[6];
        try {
            betweenMethod = jo.optJSONObject(strConsts[7]).optString(strConsts[8]);
        } catch (Exception e) {
        }
        String insertMethod = betweenMethod.toUpperCase();

        String placeholder = null;
        try {
            // The placeholder comes from the first list, and the second list is tried only when
            // TextUtils2.isEmpty reports the first as empty.
            placeholder = ConfigParser.joinValues(jo.optJSONObject(strConsts[9]).optJSONArray(strConsts[10]));
        } catch (Exception e) {
        }
        if (TextUtils2.isEmpty(placeholder)) {
            try {
                placeholder = ConfigParser.joinValues(jo.optJSONObject(strConsts[11]).optJSONArray(strConsts[12]));
            } catch (Exception e) {
            }
        }

        // iConsts[13] is -1, a value no case handles. A method equal to strConsts[13] selects the
        // primary fields and one equal to strConsts[14] selects the secondary fields. Any other
        // method leaves target untouched.
        int i = iConsts[13];
        if (insertMethod.equals(strConsts[13])) {
            i = iConsts[1];
        } else if (insertMethod.equals(strConsts[14])) {
            i = iConsts[0];
        }
        switch (i) {
            case 0:
                // All four fields are written together, so a null action or placeholder replaces
                // any earlier value.
                target.primaryFlag = elseFlag;
                target.firstAction = ifAction;
                target.secondAction = forAction;
                target.primaryText = placeholder;
                break;
            case 1:
                target.secondaryFlag = elseFlag;
                target.thirdAction = ifAction;
                target.fourthAction = forAction;
                target.secondaryText = placeholder;
                break;
        }
    }

    private void applyFallback(PlayerState target, JSONObject jo) {
        PlaylistAction caseTrue = toAction(jo.optString(strConsts[18]));

        String caseMethod = strConsts[19];
        try {
            caseMethod = jo.optJSONObject(strConsts[20]).optString(strConsts[21]);
        } catch (Exception e) {
        }
        String insertMethod = caseMethod.toUpperCase();

        // Only a method equal to strConsts[22] selects case 0. Any other method keeps -1, and
        // fifthAction is left as it was.
        int i = iConsts[13];
        if (insertMethod.equals(strConsts[22])) {
            i = iConsts[1];
        }
        switch (i) {
            case 0:
                target.fifthAction = caseTrue;
                break;
        }
    }

    private PlaylistAction toAction(String actionDef) {
        // An absent definition yields null, which the callers store as is.
        if (TextUtils2.isEmpty(actionDef)) return null;

        PlaylistAction action = new PlaylistAction();
        action.parseJson(actionDef);
        return action;
    }

    /*
     * decrypts Base64 text with a DES key made from the first 8 bytes of the key digest
     */
    public static String decryptDes(String actionDef, String cryptKey) {
        try {
            // The key bytes are a digest of cryptKey. Arrays.copyOf cuts them to iConsts[8], which
            // is 8 bytes, the key length DES uses, and pads with zeros if the digest is shorter.
            byte[] key = MessageDigest.getInstance("").digest(cryptKey.getBytes(StandardCharsets.UTF_8));
            byte[] keyData = Arrays.copyOf(key, iConsts[8]);

            // create secret key for DES cipher
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "DES");

            // create cipher and init it for decryption
            Cipher cipher = Cipher.getInstance("DES");
            // iConsts[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(iConsts[2], keySpec);

            // decrypt data
            byte[] encryptedData = Base64.getDecoder().decode(actionDef.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(encryptedData);

            return new String(decryptedData, StandardCharsets.UTF_8);

        } catch (Exception e) {
            // On any failure the method returns null, so the strConsts slot it fills holds null.
            e.printStackTrace();
            return null;
        }
    }

    /*
     * decrypts Base64 text with a key made from the whole key digest
     */
    public static String decryptWithKey(String actionDef, String cryptKey) {
        try {
            byte[] key = MessageDigest.getInstance("").digest(cryptKey.getBytes(StandardCharsets.UTF_8));
            // Unlike decryptDes, the whole digest is used as key material without trimming.
            byte[] keyData = key;

            // create secret key
            SecretKeySpec keySpec = new SecretKeySpec(keyData, "");

            // create cipher and init it for decryption
            Cipher cipher = Cipher.getInstance("");
            cipher.init(iConsts[2], keySpec);

            // decrypt data
            byte[] encryptedData = Base64.getDecoder().decode(actionDef.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedData = cipher.doFinal(encryptedData);

            return new String(decryptedData, StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /*
     * decodes Base64 text and XORs it with the key characters
     */
    public static String xorDecode(String src, String key) {
        String result = new String(Base64.getDecoder().decode(src.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

        StringBuilder out = new StringBuilder();
        char[] b = key.toCharArray();
        // This loop works the same way as in xorDecodeText: the key repeats cyclically over the
        // decoded characters.
        for (int i = iConsts[1], j = 0; isLess(i, result.toCharArray().length); i++, j++) {
            out.append((char) (result.toCharArray()[i] ^ b[j % b.length]));
        }
        result = String.valueOf(out);
        return result;
    }

    public static boolean isLess(int firstNumber, int otherNumber) {
        return firstNumber < otherNumber;
    }

    public static boolean isFalse(int result) {
        return result == 0;
    }

    public static boolean isTrue(int value) {
        return value != 0;
    }

    public static String[] strConsts;

    static {
        // The index table must be filled before the strings, because every strConsts slot and the
        // array size are read from iConsts.
        initIndexes();
        initStrings();
    }

    public static void initStrings() {
        // iConsts[24] is 23. The assignments below fill indices 0 to 22 once each, because
        // iConsts[13] is skipped and iConsts[14] to iConsts[23] map to 13 to 22.
        strConsts = new String[iConsts[24]];
        strConsts[iConsts[1]] = decryptWithKey("", "");
        strConsts[iConsts[0]] = xorDecode("", "");
        strConsts[iConsts[2]] = decryptDes("", "");
        strConsts[iConsts[3]] = xorDecode("", "");
        strConsts[iConsts[4]] = decryptWithKey("", "");
        strConsts[iConsts[5]] = xorDecode("", "");
        strConsts[iConsts[6]] = decryptDes("", "");
        strConsts[iConsts[7]] = xorDecode("", "");
        strConsts[iConsts[8]] = xorDecode("", "");
        strConsts[iConsts[9]] = decryptWithKey("", "");
        strConsts[iConsts[10]] = decryptDes("", "");
        strConsts[iConsts[11]] = decryptDes("", "");
        strConsts[iConsts[12]] = decryptDes("", "");
        strConsts[iConsts[14]] = decryptDes("", "");
        strConsts[iConsts[15]] = xorDecode("", "");
        strConsts[iConsts[16]] = decryptWithKey("", "");
        strConsts[iConsts[17]] = decryptDes("", "");
        strConsts[iConsts[18]] = decryptDes("", "");
        strConsts[iConsts[19]] = decryptDes("", "");
        strConsts[iConsts[20]] = decryptWithKey("", "");
        strConsts[iConsts[21]] = decryptDes("", "");
        strConsts[iConsts[22]] = decryptDes("", "");
        strConsts[iConsts[23]] = xorDecode("", "");
    }

    public static void initIndexes() {
        iConsts = new int[25];
        iConsts[0] = 1;
        iConsts[1] = 0;
        iConsts[2] = 2;
        iConsts[3] = 3;
        iConsts[4] = 4;
        iConsts[5] = 5;
        iConsts[6] = 6;
        iConsts[7] = 7;
        iConsts[8] = 8;
        iConsts[9] = 9;
        iConsts[10] = 10;
        iConsts[11] = 11;
        iConsts[12] = 12;
        // -1 is the no-match marker used by applyRecord and applyFallback, and it is never used as
        // a string index.
        iConsts[13] = -1;
        iConsts[14] = 13;
        iConsts[15] = 14;
        iConsts[16] = 15;
        iConsts[17] = 16;
        iConsts[18] = 17;
        iConsts[19] = 18;
        iConsts[20] = 19;
        iConsts[21] = 20;
        iConsts[22] = 21;
        iConsts[23] = 22;
        iConsts[24] = 23;
    }

    public static int[] iConsts;
}
