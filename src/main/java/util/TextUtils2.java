package util;

import android.text.TextUtils;

/**
 * Emptiness checks on top of android.text.TextUtils.
 */
public class TextUtils2 {
    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * True when the array is null or empty, or any of its values is empty.
     */
    public static boolean isEmpty(CharSequence[] values) {
        if (values == null || values.length == 0) {
            return true;
        }
        for (CharSequence s : values) {
            if (TextUtils.isEmpty(s)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAnyEmpty(CharSequence... values) {
        return isEmpty(values);
    }

    /**
     * Empty, or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        return s == null || TextUtils.isEmpty(s.toString().trim());
    }
}
