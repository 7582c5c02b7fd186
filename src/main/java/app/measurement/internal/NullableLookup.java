package app.measurement.internal;

/**
 * A {@link Lookup} that accepts a number when the registry maps it to a value.
 */
public final class NullableLookup implements Lookup {
    public static final Lookup INSTANCE = new NullableLookup();

    @Override
    public boolean lookup(final int number) {
        // A number is accepted only when the default registry returns a non-null value for it.
        return LookupRegistry.DEFAULT.lookup(number) != null;
    }
}
