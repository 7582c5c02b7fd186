/*
 * Config flag holding a Long that passes its URI config, name and default up to ConfigFlag.
 * parseValue accepts a Long as it is or parses a decimal String, e.g. "42" gives 42L.
 */
package app.measurement.internal;

public final class LongFlag extends ConfigFlag {
    public LongFlag(UriConfig uriConfig, String str, Long l) {
        super(uriConfig, str, l, true, null);
    }

    @Override // app.measurement.internal.ConfigFlag
    public final Object parseValue(Object obj) {
        if (obj instanceof Long) {
            return (Long)obj;
        }
        if (obj instanceof String) {
            try {
                // A string such as "abc" makes parseLong throw; the exception is caught and
                // parsing falls through.
                return Long.parseLong((String)obj);
            } catch (NumberFormatException e) {
            }
        }
        // values that are neither a Long nor a parsable String yield null
        String string = super.getName();
        String strValueOf = String.valueOf(obj);
        return null;
        }
    };
