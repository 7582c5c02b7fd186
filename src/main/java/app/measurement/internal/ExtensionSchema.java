/*
 * Abstract strategy giving an extension entry's number and writing that entry through a Tagged
 * writer.
 */
package app.measurement.internal;

import java.util.Map;

public abstract class ExtensionSchema<T extends ProtoEnumLite<T>> {
    public abstract int extensionNumber(Map.Entry<?, ?> extension);

    public abstract void serializeExtension(Tagged writer, Map.Entry<?, ?> extension);
}
