/*
 * When a key equal to the single decrypted name has an object as its value, builds a
 * SubtitleTrackList from that object and adds its tracks to the collection returned by the parent
 * session's getTries(). accepts then returns true without asking JsonWalker.accepts. Values that
 * are not objects, and other keys, fall through to the superclass.
 */
package app.client.session;

import media.info.SubtitleTrackList;
import app.script.engine.session.SessionState;
import app.client.session.token.ScriptTask;
import app.web.json.JsonWalker;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class JsonKeyFilter extends JsonWalker {
	/**
	 * [0] = 1 is the key count and the true result, [1] = 0 is the start index and the false
	 * result, and [2] = 2 is the cipher mode.
	 */
	public static int[] intConstants = null;
	public static String[] stringConstants = null;

	public SessionState parent;

	// The integer table is built first because the string table is indexed through it.
	static {
		initIntConstants();
		initStringConstants();
	}

	public static void initIntConstants() {
		intConstants = new int[3];
		intConstants[0] = 0x1;
		intConstants[0x1] = 0;
		intConstants[2] = 0x2;
	}

	public static void initStringConstants() {
		stringConstants = new String[intConstants[0]];
		// If decryption throws, slot 0 stays null, and then no key matches.
		stringConstants[intConstants[0x1]] = decryptBlowfish("", "");
	}

	public static boolean isLess(int a, int b) {
		return a < b;
	}

	public static boolean isNonZero(int a) {
		return a != 0;
	}

	public static boolean isZero(int a) {
		return a == 0;
	}

	/**
	 * Hashes the key, uses the full digest as the Blowfish key and decrypts the Base64 input in
	 * mode 2 (Cipher.DECRYPT_MODE). On any exception it prints the stack trace and returns null.
	 */
	public static String decryptBlowfish(String input, String key) {
		String result = null;
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(intConstants[2], keySpec);
			byte[] encrypted = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			result = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	
	private boolean collectMatches(String key, Object value) {
		boolean result;
		// instanceof is false for null, so a null value also returns false here.
		if (isZero((value instanceof JSONObject) ? 1 : 0)) {
			result = intConstants[0x1] != 0;
		} else {
			int[] constants = intConstants;
			int count = constants[0];
			String[] keys = new String[count];
			keys[constants[0x1]] = stringConstants[constants[0x1]];
			int index = constants[0x1];
			while (true) {
				// With count 1, a single comparison ends the loop.
				if (!isLess(index, count)) {
					result = intConstants[0x1] != 0;
					break;
				} else {
					if (isNonZero(key.equals(keys[index]) ? 1 : 0)) {
						// The whole object goes to SubtitleTrackList, and its tracks are added
						// each time the key is found.
						this.parent.getTries().addAll(new SubtitleTrackList((JSONObject) value).getTracks());
						// true makes accepts return true without calling the superclass.
						result = intConstants[0] != 0;
						break;
					} else {
						index = index + 1;
					}
				}
			}
		}
		return result;
	}

	@Override
	public boolean accepts(String key, Object value) {
		boolean result;
        if (isNonZero(this.collectMatches(key, value) ? 1 : 0)) {
            result = intConstants[0] != 0;
        } else {
            result = super.accepts(key, value);
        }
		return result;
	}


	public JsonKeyFilter(SessionState scriptingSession) {
		this.parent = scriptingSession;
	}
}
