package app.settings.crypto.holder;

import common.BaseLoader;
import util.TextUtils2;

import app.stream.PlaylistAction;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class DecryptingSettings extends BaseLoader {

    public PlaylistAction holder = new PlaylistAction();

    public DecryptingSettings(JSONObject c) {
        load(c);
    }

    @Override
    public boolean loadEntry(String k, Object v) {
        if (loadIfAbsent(k, v)) return intConstants2[0]!=0;
        if (loadFromObject(k, v)) return intConstants2[0]!=0;
        return super.loadEntry(k, v);
    }

    public boolean loadFromObject(String k, Object v) {
        String str = v instanceof String ? (String) v : v.toString();
        if (TextUtils2.isEmpty(str)) return intConstants2[1]!=0;
        if (k.equals(keyNames2[intConstants2[0]])) {
            holder.parseJson(str);
            return true;
        }
        return intConstants2[1]!=0;
    }

    public boolean loadIfAbsent(String k, Object v) {
        if (!(v instanceof String)) return intConstants2[1]!=0;
        String str = (String) v;
        if (TextUtils2.isEmpty(str)) return intConstants2[1]!=0;
        if (k.equals(keyNames2[intConstants2[1]])) {
            holder.appendJson(str);
            return true;
        }
        return intConstants2[1]!=0;
    }

    public PlaylistAction getHolder() {
        return holder;
    }

    public static int[] intConstants2 = null;
    public static String[] keyNames2 = null;

    static {
        initIntConstants();
        initKeyNames();
    }

    public static void initIntConstants() {
        intConstants2 = new int[4];
        intConstants2[0] = 1;
        intConstants2[1] = 0;
        intConstants2[2] = 2;
        intConstants2[3] = 8;
    }

    public static void initKeyNames() {
        keyNames2 = new String[intConstants2[2]];
        keyNames2[intConstants2[1]] = decryptDes("", "");
        keyNames2[intConstants2[0]] = decryptDes("", "");
    }

    public static String decryptDes(String encryptedBase64, String seed) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8)), intConstants2[3]),
                    "DES"
            );
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants2[2], key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
