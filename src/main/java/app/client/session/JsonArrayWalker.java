/*
 * Walks parsed JSON and, when a key equal to the first string in the table has an object as its
 * value, copies two text fields of that object into a TextPair and turns the objects in two of its
 * arrays into VideoStreamInfo entries. Every result goes to the SessionState in parent. The static
 * tables are filled once, when the class loads: first the integers, then the strings produced by
 * the three decoding helpers. accepts runs collectMatches on each key and value first, but
 * collectMatches returns false in every path, so the answer always comes from JsonWalker.accepts.
 */
package app.client.session;

import app.script.engine.session.SessionState;
import app.client.session.token.ScriptTask;
import app.web.json.JsonWalker;
import app.stream.TextPair;
import app.stream.VideoStreamInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayWalker extends JsonWalker {
	/**
	 * Holds five strings: slot 0 is the key to match, slots 1 and 2 name the two stream arrays,
	 * and slots 3 and 4 name the TextPair fields. A slot holds null when its decryption failed.
	 */
	public static String[] stringConstants = null;
	/**
	 * Values 0 and 1 serve as loop bounds, slot indexes and false/true results; 2 is the cipher
	 * mode, 5 is the size of the string table and 8 is the DES key length.
	 */
	public static int[] intConstants = null;

	/**
	 * Session that receives every TextPair and VideoStreamInfo found; the constructor sets it.
	 */
	public SessionState parent;

	// The integer table is built first because the string table is indexed through it.
	static {
		initIntConstants();
		initStringConstants();
	}

	public static void initIntConstants() {
		intConstants = new int[7];
		intConstants[0] = 0x1;
		intConstants[0x1] = 0;
		intConstants[2] = 0x2;
		intConstants[0x3] = 0x3;
		intConstants[0x4] = 0x4;
		intConstants[0x5] = 0x5;
		intConstants[0x6] = 0x8;
	}

	public static void initStringConstants() {
		// Each index goes through intConstants, so intConstants[1] selects slot 0 and
		// intConstants[0] selects slot 1.
		stringConstants = new String[intConstants[0x5]];
		stringConstants[intConstants[0x1]] = decryptDes("", "");
		stringConstants[intConstants[0]] = decryptDefault("", "");
		stringConstants[intConstants[2]] = decodeXor("", "");
		stringConstants[intConstants[0x3]] = decodeXor("", "");
		stringConstants[intConstants[0x4]] = decodeXor("", "");
	}

	public static boolean isLess(int a, int b) {
		return a < b;
	}

	public static boolean isNonZero(int a) {
		return a != 0;
	}

	/**
	 * Hashes the key, uses the whole digest as the secret key, decrypts the Base64 input and reads
	 * the plaintext as UTF-8. Any exception is printed and null is returned.
	 */
	public static String decryptDefault(String input, String key) {
		String result = null;
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
			Cipher cipher = Cipher.getInstance("");
			// intConstants[2] is 2, which is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[2], keySpec);
			result = new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isSame(Object first, Object second) {
		return first == second;
	}


	public static boolean isZero(int a) {
		return a == 0;
	}

	public static String decryptDes(String input, String key) {
		String result = null;
		try {
			byte[] keyBytes = MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8));
			// DES needs an 8-byte key, so Arrays.copyOf cuts the digest to intConstants[6] = 8
			// bytes, padding with zeros if it is shorter.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(keyBytes, intConstants[0x6]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[2], keySpec);
			byte[] encrypted = Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8));
			result = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static boolean isDifferent(Object first, Object second) {
		return first != second;
	}

	// Base64-decodes the input and XORs it with the key, repeating the key as needed.
	public static String decodeXor(String input, String key) {
		String decoded = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0x1];
		char[] chars = decoded.toCharArray();
		int length = chars.length;
		int index = intConstants[0x1];
		while (true) {
			if (!isLess(index, length)) {
				break;
			} else {
				// The key index wraps with the modulo, so a two-character key is used at positions
				// 0,1,0,1 and so on. For example, decoded 'a' (0x61) XOR key 'b' (0x62) gives the
				// character 0x03.
				builder.append((char) (chars[index] ^ keyChars[keyIndex % keyChars.length]));
				keyIndex = keyIndex + 1;
				index = index + 1;
			}
		}
		return String.valueOf(builder);
	}

	private void readTextPair(JSONObject object) {
		TextPair pair = new TextPair();
		pair.firstText = object.optString(stringConstants[intConstants[0x3]]);
		// optString returns "" for a missing field, so a pair is added even when neither field is
		// present.
		pair.secondText = object.optString(stringConstants[intConstants[0x4]]);
		this.parent.addTextPair(pair);
	}

	private void readStreamInfos(JSONArray array) {
		// A null or empty array adds nothing.
		if (isDifferent(null, array) && !isZero(array.length())) {
			int length = array.length();
			for (int i = intConstants[0x1]; isLess(i, length); i++) {
				JSONObject object = array.optJSONObject(i);
				// Entries that are not objects come back null from optJSONObject and are skipped,
				// as are objects that StreamInfoParser turns into null.
				if (!isSame(null, object)) {
					VideoStreamInfo info = new StreamInfoParser(object, this.parent).parse();
					if (!isSame(null, info)) {
						this.parent.addStreamInfo(info);
					}
				}
			}
		}
	}

	// A match is processed but still reported as not handled, so the parent task also sees it.
	private boolean collectMatches(String key, Object value) {
		// Values that are not objects, null included, never match and return false at once.
		if (isZero((value instanceof JSONObject) ? 1 : 0)) {
			return intConstants[0x1] != 0;
		}
		int[] constants = intConstants;
		// count is 1, so only one key is compared. A null table slot never equals the key, because
		// String.equals(null) is false.
		int count = constants[0];
		String[] keys = new String[count];
		keys[constants[0x1]] = stringConstants[constants[0x1]];
		int index = constants[0x1];
		while (isLess(index, count)) {
			if (isNonZero(key.equals(keys[index]) ? 1 : 0)) {
				JSONObject object = (JSONObject) value;
				readTextPair(object);
				// Both arrays come from the same matched object: first the one named in slot 1,
				// then the one named in slot 2.
				readStreamInfos(object.optJSONArray(stringConstants[intConstants[0]]));
				readStreamInfos(object.optJSONArray(stringConstants[intConstants[2]]));
			}
			index = index + 1;
		}
		// intConstants[1] is 0, so the result is false whether or not the key matched.
		return intConstants[0x1] != 0;
	}

	@Override
	public boolean accepts(String key, Object value) {
		boolean result;
		// collectMatches is false here, so result is taken from JsonWalker.accepts.
		if (isNonZero(this.collectMatches(key, value) ? 1 : 0)) {
			result = intConstants[0] != 0;
		} else {
			result = super.accepts(key, value);
		}
		return result;
	}

    public JsonArrayWalker(SessionState scriptingSession) {
		this.parent = scriptingSession;
	}
}
