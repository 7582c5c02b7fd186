package app.measurement.internal;

/** The (unsupported) handling of known MessageSet extensions. */
public final class ExtensionStub {
    public static final ExtensionStub INSTANCE = new ExtensionStub();

    private ExtensionStub() {}
}
