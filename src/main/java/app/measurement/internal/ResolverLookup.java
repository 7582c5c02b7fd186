/*
 * Supplies a Gservices flag value by looking up its key through the context's content resolver
 * again on every get call.
 */
package app.measurement.internal;

public final class ResolverLookup implements ValueSupplier {
    public final ContentGservices context;
    public final String key;

    @Override
    public final Object get() {
        return GservicesFlags.getFlag(this.context.context.getContentResolver(), this.key);
    }

    public ResolverLookup(ContentGservices context, String key) {
        this.context = context;
        this.key = key;
    }
}
