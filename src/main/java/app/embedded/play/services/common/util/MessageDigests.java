/*
 * Looks up a MessageDigest for the given algorithm name and returns null rather than throwing when
 * none is available.
 */
package app.embedded.play.services.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigests {
    // Tries twice before giving up
    public static MessageDigest getDigest(String strea) {
        // Each failed lookup is swallowed, so after both attempts the caller gets null and must
        // check for it.
        for (int i = 0; i < 2; i++)
           try {
               MessageDigest messageDigest = MessageDigest.getInstance(strea);
               if (messageDigest != null) {
                   return messageDigest;
               }
           } catch (NoSuchAlgorithmException ignored) {}
        return null;
    }
}
