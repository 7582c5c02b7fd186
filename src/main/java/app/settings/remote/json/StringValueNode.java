/*
 * Pulls one string out of a JSONObject. The constructor calls the inherited parse, and the
 * applyField override keeps the value of the field named by encodedStrings[0] when it is a String.
 * RemoteConfig.parseSettings reads that result through getValue. This class has its own
 * intConstants and encodedStrings, filled by its static initializer through its own decryptDes.
 */
package app.settings.remote.json;

import app.settings.remote.comments.CommentBase;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class StringValueNode extends CommentBase {
	/**
	 * Null until a matching String field arrives; a later match overwrites it.
	 */
	public String value;

	public StringValueNode(JSONObject json) {
		parse(json);
	}

	public String getValue() {
		return this.value;
	}

	@Override
	public boolean applyField(String episode, Object json) {
		// Only a name that hashes to this case and also equals encodedStrings[0] gets strategy
		// intConstants[1] = 0. Every other name keeps -1 and goes to super.applyField.
		int strategy = intConstants[0];

		switch (episode.hashCode()) {
			case 1754707836:
				if (isNonZero(episode.equals(encodedStrings[intConstants[1]]) ? 1 : 0)) {
					strategy = intConstants[1];
				}
				break;
		}

		switch (strategy) {
			case 0: {
				if (isNonZero((json instanceof String) ? 1 : 0)) {
					this.value = (String) json;
					// intConstants[2] is 1, so this returns true. A non-String value under the
					// matched name skips this and reaches super.applyField instead.
					return Integer.valueOf(intConstants[2]) != 0;
				}
				break;
			}
		}
		return super.applyField(episode, json);
	}

	@Override
	public Object getInfo() {
		return getValue();
	}

	/**
	 * Indexes this class's table: the digest is cut to intConstants[3] = 8 bytes for the DES key,
	 * and mode intConstants[4] = 2 is Cipher.DECRYPT_MODE. Returns null after printing the trace
	 * on failure.
	 */
	public static String decryptDes(String attrs, String dataType) {
		try {
			SecretKeySpec entity = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(dataType.getBytes(StandardCharsets.UTF_8)),
							intConstants[3]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[4], entity);
			return new String(cipher.doFinal(Base64.getDecoder().decode(attrs.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isNonZero(int current) {
		return Integer.valueOf(current) != 0;
	}

	public static int[] intConstants;
	public static String[] encodedStrings;

	static {
		initIntConstants();
		initStrings();
	}

	public static void initIntConstants() {
		// This layout differs from RemoteConfig's: 8 and 2 sit at indexes 3 and 4.
		intConstants = new int[]{-1, 0, 1, 8, 2};
	}

	// Fills the table of encoded lookup keys.
	public static void initStrings() {
		// intConstants[2] = 1 slot, filled at index intConstants[1] = 0.
		encodedStrings = new String[intConstants[2]];
		encodedStrings[intConstants[1]] = decryptDes("", "");
	}
}
