/*
 * Builds an AdDocument from JSON: the constructors call the inherited parse, and the applyField
 * override recognises three field names and stores selected nested objects into config, passing
 * any other name to the superclass. Field names are matched against encodedStrings, a table filled
 * once by the static initializer through the three decode helpers, with intConstants supplying the
 * indexes and cipher mode. One of the three fields goes to parseSettings, which reads a string
 * through StringValueNode and stores the object as a like or dislike request pair. getInfo returns
 * the same config instance.
 */
package app.settings.remote.json;

import util.TextUtils2;

import app.settings.remote.comments.CommentBase;
import app.stream.json.AdDocument;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig extends CommentBase {
	/**
	 * Written in place by applyField and parseSettings; getConfig and getInfo return this same
	 * instance, not a copy.
	 */
	public AdDocument config = new AdDocument();

	public RemoteConfig(JSONObject json) {
		parse(json);
	}

	public RemoteConfig(JSONArray array) {
		parse(array);
	}

	public AdDocument getConfig() {
		return this.config;
	}

	/**
	 * Reads a string from the object under encodedStrings[9]. If it equals encodedStrings[10],
	 * that object becomes likeRequest and the holder's entry under encodedStrings[12] becomes
	 * unlikeRequest. If it equals encodedStrings[11], the object becomes dislikeRequest and the
	 * entry under encodedStrings[13] becomes undislikeRequest. Any other value leaves config
	 * unchanged.
	 */
	private void parseSettings(JSONObject holder) {
		int mode;

		// isSame compares references with ==, so only a null holder returns here.
		if (isSame(null, holder)) {
			return;
		}

		JSONObject layer = holder.optJSONObject(encodedStrings[intConstants[10]]);
		String token = new StringValueNode(layer).getValue();

		if (isNonZero(TextUtils2.isEmpty(token) ? 1 : 0)) {
			return;
		}

		// mode starts at intConstants[0] = -1. The hash switch only narrows the candidates and
		// equals confirms the match, so a hash hit with different text keeps -1 and sets nothing.
		mode = intConstants[0];
		switch (token.hashCode()) {
			case -1905342203:
				if (isNonZero(token.equals(encodedStrings[intConstants[12]]) ? 1 : 0)) {
					mode = intConstants[2];
				}
				break;
			case 2336663:
				if (isNonZero(token.equals(encodedStrings[intConstants[11]]) ? 1 : 0)) {
					mode = intConstants[1];
				}
				break;
		}

		switch (mode) {
			case 0: {
				this.config.likeRequest = layer;
				this.config.unlikeRequest = holder.optJSONObject(encodedStrings[intConstants[13]]);
				break;
			}
			case 1: {
				this.config.dislikeRequest = layer;
				this.config.undislikeRequest = holder.optJSONObject(encodedStrings[intConstants[14]]);
				break;
			}
		}
	}

	@Override
	public boolean applyField(String episode, Object json) {
		// Maps the name to strategy 0, 1 or 2 by hash, then confirms it with equals against
		// encodedStrings[0], [1] or [2]. For example, a name equal to encodedStrings[1] gets
		// intConstants[2] = 1 and goes to parseSettings. A matched name whose value is not a
		// JSONObject falls through to super.applyField, as does any other name.
		int strategy = intConstants[0];

		switch (episode.hashCode()) {
			case 1886728300:
				if (isNonZero(episode.equals(encodedStrings[intConstants[3]]) ? 1 : 0)) {
					strategy = intConstants[3];
				}
				break;
			case 1277415032:
				if (isNonZero(episode.equals(encodedStrings[intConstants[2]]) ? 1 : 0)) {
					strategy = intConstants[2];
				}
				break;
			case -673591620:
				if (isNonZero(episode.equals(encodedStrings[intConstants[1]]) ? 1 : 0)) {
					strategy = intConstants[1];
				}
				break;
		}

		switch (strategy) {
			case 0: {
				if (isNonZero((json instanceof JSONObject) ? 1 : 0)) {
					JSONObject key = ((JSONObject) json).optJSONObject(encodedStrings[intConstants[4]]);

					if (notSame(null, key)) {
						JSONObject query = key.optJSONObject(encodedStrings[intConstants[5]]);

						if (notSame(null, query)) {
							this.config.text = query;
						}
					}
					// intConstants[2] is 1, so this returns true even when the nested objects are
					// absent and text is not set.
					return Integer.valueOf(intConstants[2]) != 0;
				}
				break;
			}
			case 1: {
				if (isNonZero((json instanceof JSONObject) ? 1 : 0)) {
					parseSettings((JSONObject) json);
					return Integer.valueOf(intConstants[2]) != 0;
				}
				break;
			}

			case 2: {
				if (isNonZero((json instanceof JSONObject) ? 1 : 0)) {
					// If nothing is under encodedStrings[5], optJSONObject returns null and the
					// optString call throws. The empty catch swallows this, so the method still
					// returns true with json2 unset.
					try {
						String token = ((JSONObject) json).optJSONObject(encodedStrings[intConstants[6]])
								.optString(encodedStrings[intConstants[7]]);

						int status = intConstants[0];

						switch (token.hashCode()) {
							case 2012838315:
								if (isNonZero(token.equals(encodedStrings[intConstants[8]]) ? 1 : 0)) {
									status = intConstants[1];
								}
								break;
						}

						// json2 is set only when the inner string equals encodedStrings[7]; status
						// stays -1 otherwise.
						switch (status) {
							case 0: {
								this.config.json2 = ((JSONObject) json).optJSONObject(encodedStrings[intConstants[9]]);
								break;
							}
						}
					} catch (Exception e) {
					}

					return Integer.valueOf(intConstants[2]) != 0;
				}
				break;
			}
		}
		return super.applyField(episode, json);
	}

	@Override
	public Object getInfo() {
		return getConfig();
	}

	/**
	 * Hashes the key text and uses the whole digest as the secret key. It then decrypts the Base64
	 * input in mode intConstants[3] = 2, which Cipher defines as DECRYPT_MODE. Any failure prints
	 * the stack trace and returns null, so a table entry can end up null.
	 */
	public static String decryptCipher(String holder, String episode) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(
					MessageDigest.getInstance("").digest(episode.getBytes(StandardCharsets.UTF_8)),
					"");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(intConstants[3], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(holder.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Works like decryptCipher, but cuts the digest to its first intConstants[9] = 8 bytes, the
	 * key length DES takes.
	 */
	public static String decryptDes(String attrs, String dataType) {
		try {
			SecretKeySpec entity = new SecretKeySpec(
					Arrays.copyOf(
							MessageDigest.getInstance("").digest(dataType.getBytes(StandardCharsets.UTF_8)),
							intConstants[9]),
					"DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[3], entity);
			return new String(cipher.doFinal(Base64.getDecoder().decode(attrs.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Base64-decodes the input and XORs it with the repeating key.
	public static String xorDecode(String item, String factory) {
		// The XOR works on chars of the UTF-8 decoded text, not on raw bytes. The key index starts
		// at intConstants[1] = 0 and wraps, so source xyz with key ab gives x^a, y^b, z^a.
		String src = new String(Base64.getDecoder().decode(item.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder value = new StringBuilder();
		char[] keyarray = factory.toCharArray();
		int length = intConstants[1];
		for (char te : src.toCharArray()) {
			value.append((char) (te ^ keyarray[length % keyarray.length]));
			++length;
		}
		return String.valueOf(value);
	}

	/**
	 * Turns the 1 or 0 from the callers' ternaries back into a boolean; any nonzero value gives
	 * true.
	 */
	public static boolean isNonZero(int current) {
		return Integer.valueOf(current) != 0;
	}

	public static boolean notSame(Object item, Object obj) {
		return item != obj;
	}

	public static boolean isSame(Object item, Object obj) {
		return item == obj;
	}

	public static boolean isLess(int i, int item) {
		return i < item;
	}

	/**
	 * Set by the static block below; intConstants[i] equals i - 1 for i from 0 to 15.
	 */
	public static int[] intConstants;
	public static String[] encodedStrings;

	static {
		// The ints must exist first, because initStrings and the decrypt helpers index into
		// intConstants.
		initIntConstants();
		initStrings();
	}

	public static void initIntConstants() {
		intConstants = new int[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14};
	}

	// Fills the table of encoded lookup keys.
	public static void initStrings() {
		// intConstants[15] = 14 slots, and each of indexes 0 to 13 is assigned exactly once below.
		encodedStrings = new String[intConstants[15]];
		encodedStrings[intConstants[1]]  = decryptDes("", "");
		encodedStrings[intConstants[2]]  = decryptCipher("", "");
		encodedStrings[intConstants[3]]  = decryptDes("", "");
		encodedStrings[intConstants[4]]  = xorDecode("", "");
		encodedStrings[intConstants[5]]  = decryptDes("", "");
		encodedStrings[intConstants[6]]  = decryptCipher("", "");
		encodedStrings[intConstants[7]]  = decryptDes("", "");
		encodedStrings[intConstants[8]]  = decryptDes("", "");
		encodedStrings[intConstants[9]]  = xorDecode("", "");
		encodedStrings[intConstants[10]] = xorDecode("", "");
		encodedStrings[intConstants[11]] = decryptCipher("", "");
		encodedStrings[intConstants[12]] = decryptDes("", "");
		encodedStrings[intConstants[13]] = decryptDes("", "");
		encodedStrings[intConstants[14]] = decryptCipher("", "");
	}
}
