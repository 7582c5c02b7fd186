package app.measurement.internal;

/** The kinds of value a measurement expression holds, by wire number. */
public final class Value {
    private Value() {}

    public enum Kind {
        UNDEFINED, NULL, STRING, NUMBER, BOOLEAN, LIST, MAP, STATEMENT;

        public static Kind forNumber(int number) {
            return number >= 0 && number < values().length ? values()[number] : null;
        }
    }
}
