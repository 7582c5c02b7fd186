/*
 * A configuration flag whose raw values become booleans. Boolean values pass through, strings are
 * matched against the shared true and false patterns, and anything else gives null.
 */
package app.measurement.internal;

public final class BooleanFlag extends ConfigFlag {
    public BooleanFlag(UriConfig uriConfig, String str, Boolean bool) {
        super(uriConfig, str, bool, true, null);
    }

    @Override // app.measurement.internal.ConfigFlag
    public final Object parseValue(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        }
        // The true pattern is tried first, so a string that matches both patterns reads as TRUE.
        if (obj instanceof String) {
            String str = (String) obj;
            if (GservicesFlags.truePattern.matcher(str).matches()) {
                return Boolean.TRUE;
            }
            if (GservicesFlags.falsePattern.matcher(str).matches()) {
                return Boolean.FALSE;
            }
        }
        // Values that are neither booleans nor recognised strings yield null.
        String flagName = super.getName();
        String value = String.valueOf(obj);
        String.valueOf(flagName).length();
        value.length();
        return null;
    }
}
