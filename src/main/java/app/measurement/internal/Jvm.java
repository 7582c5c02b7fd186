package app.measurement.internal;

/** Tells the Android runtime from other JVMs. */
public final class Jvm {
    private Jvm() {}

    public static boolean isAndroid() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }
}
