package app.settings.crypto;

import common.BaseLoader;

import app.settings.crypto.holder.DecryptingSettings;
import app.stream.PlaylistAction;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SecureSettings extends BaseLoader {

    public PlaylistAction found;

    public SecureSettings(JSONObject c) {
        load(c);
    }

    @Override
    public boolean loadEntry(String k, Object v) {
        if (loadIfAbsent(k, v)) return intConstants[0] != 0;
        if (loadFromObject(k, v)) return intConstants[0] != 0;
        return super.loadEntry(k, v);
    }

    public boolean loadFromObject(String k, Object v) {
        if (v instanceof JSONObject) {
            if (k.equals(keyNames[intConstants[0]])) {
                PlaylistAction r = new DecryptingSettings((JSONObject) v).getHolder();
                if (r != null) found = r;
                return true;
            }
        }
        return intConstants[1] != 0;
    }

    // Only takes the nested value when nothing has been stored yet.
    public boolean loadIfAbsent(String k, Object v) {
        if (v instanceof JSONObject) {
            if (k.equals(keyNames[intConstants[1]])) {
                PlaylistAction r = new DecryptingSettings((JSONObject) v).getHolder();
                if (r != null && found == null) found = r;
                return true;
            }
        }
        return intConstants[1] != 0;
    }

    public PlaylistAction getFound() {
        return found;
    }

    public static int[] intConstants = null;
    public static String[] keyNames = null;

    static {
        initIntConstants2();
        initKeyNames2();
    }

    public static void initIntConstants2() {
        intConstants = new int[4];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 2;
        intConstants[3] = 8;
    }

    public static void initKeyNames2() {
        keyNames = new String[intConstants[2]];
        keyNames[intConstants[1]] = decryptDes2("", "");
        keyNames[intConstants[0]] = decryptDes2("", "");
    }

    public static String decryptDes2(String encryptedBase64, String seed) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8)), intConstants[3]),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
