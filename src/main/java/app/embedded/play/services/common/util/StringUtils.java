/*
 * Tests whether a string is null, empty or only characters that String.trim removes.
 */
package app.embedded.play.services.common.util;

import java.util.regex.Pattern;

public class StringUtils {
    static {
        Pattern.compile("\\$\\{(.*?)\\}");
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
