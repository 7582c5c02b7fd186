package app.measurement.internal;

/** Holds the shared empty value set of the multimaps. */
public final class ContainerHelper<T> {
    public static final ContainerHelper<Object> emptyValues = new ContainerHelper<>();

    private ContainerHelper() {}
}
