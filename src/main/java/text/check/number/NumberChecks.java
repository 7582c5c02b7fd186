package text.check.number;

import android.text.TextUtils;

public class NumberChecks {
    /**
     * True for a non-empty string of ASCII digits only ("120" yes, "1.2k", "" and null no).
     */
    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
