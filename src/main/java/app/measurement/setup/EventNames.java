package app.measurement.setup;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Event names the connector listeners treat specially. */
public final class EventNames {
    /** Events the SDK logs itself: they are not handed on to the crash listener. */
    public static final Set<String> blocked = new HashSet<>(Arrays.asList(
            "_e", "_f", "_iap", "_s", "_au", "_ui", "_cd", "app_open", "first_open",
            "session_start", "user_engagement", "in_app_purchase", "app_update", "app_remove",
            "app_clear_data", "os_update"));

    private static final Map<String, String> SHORT_NAMES = new HashMap<>();

    static {
        SHORT_NAMES.put("first_open", "_f");
        SHORT_NAMES.put("session_start", "_s");
        SHORT_NAMES.put("user_engagement", "_e");
        SHORT_NAMES.put("in_app_purchase", "_iap");
        SHORT_NAMES.put("screen_view", "_vs");
        SHORT_NAMES.put("app_exception", "_ae");
    }

    private EventNames() {}

    /** The SDK's short name of an event, or the name itself when it has none. */
    public static String encode(String name) {
        String shortName = SHORT_NAMES.get(name);
        return shortName != null ? shortName : name;
    }
}
