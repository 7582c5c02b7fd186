/*
 * Loading this class calls ExtensionRegistry.getInstance() once, in its static initializer.
 */
package app.measurement.internal;

public class ProtoMessageFactory<T extends MessageType> implements Parser<T> {
    public ProtoMessageFactory() {
    }

    static {
        ExtensionRegistry.getInstance();
    }
}
