package app.settings.crypto.json;

import common.BaseLoader;
import util.TextUtils2;

import app.stream.MenuActions;
import app.stream.PlaylistAction;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;

public class ArrayPropertyLoader extends BaseLoader {

    public MenuActions holder = new MenuActions();

    @Override
    public boolean loadEntry(String k, Object v) {
        if (loadStringItem(k, v)) return intConstants[0]!=0;
        if (loadNestedArray(k, v)) return intConstants[0]!=0;
        if (loadBoolean(k, v)) return intConstants[0]!=0;
        return super.loadEntry(k, v);
    }

    private boolean loadStringItem(String k, Object v) {
        if (v instanceof JSONArray) {
            if (k.equals(keyNames[intConstants[1]])) {
                String str = ((JSONArray) v).optString(intConstants[1]);

                if (!TextUtils2.isEmpty(str)) {
                    PlaylistAction action = new PlaylistAction();
                    action.parseJson(str);
                    holder.addAction = action;
                }

                return true;
            }
        }

        return intConstants[1]!=0;
    }

    // Reports the entry as unhandled even after storing it.
    private boolean loadNestedArray(String k, Object v) {
        if (v instanceof JSONArray) {
            if (k.equals(keyNames[intConstants[2]])) {
                String str = new JsonStringParser((JSONArray) v).getValue();

                if (!TextUtils2.isEmpty(str)) {
                    PlaylistAction action = new PlaylistAction();
                    action.parseJson(str);
                    holder.removeAction = action;
                }
            }
        }

        return intConstants[1]!=0;
    }

    private boolean loadBoolean(String k, Object v) {
        if (v instanceof Boolean) {
            if (k.equals(keyNames[intConstants[0]])) {
                holder.enabled = (Boolean) v;
                return true;
            }
        }
        return intConstants[1]!=0;
    }

    /** The walk and the hand-out under the names the item parsers call them by. */
    public void loadActions(org.json.JSONObject json) {
        load(json);
    }

    public MenuActions getActions() {
        return swapHolder();
    }

    // Returns a copy of the collected values and starts over with a fresh holder.
    public MenuActions swapHolder() {
        MenuActions r;

        try {
            r = holder.copy();
        } catch (CloneNotSupportedException e) {
            r = holder;
        } finally {
            holder = new MenuActions();
        }

        return r;
    }

    public static int[] intConstants = null;
    public static String[] keyNames = null;

    static {
        initIntConstants();
        initKeyNames();
    }

    public static void initIntConstants() {
        intConstants = new int[5];
        intConstants[0] = 1;
        intConstants[1] = 0;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 8;
    }

    public static void initKeyNames() {
        keyNames = new String[intConstants[3]];
        keyNames[intConstants[1]] = decryptDes("", "");
        keyNames[intConstants[0]] = decryptDesDefault("", "");
        keyNames[intConstants[2]] = decryptDes("", "");
    }

    public static String decryptDes(String encryptedBase64, String seed) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8)), intConstants[4]),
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

    public static String decryptDesDefault(String encryptedBase64, String seed) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(seed.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], key);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
