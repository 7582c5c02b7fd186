/*
 * Holds a required extension registry, with version fields left at their defaults; a null registry
 * raises a NullPointerException through throw null.
 */
package app.measurement.internal;

public final class ParseState {
    public final ExtensionRegistry applicationId;
    public Object appOwnedGmpVersion;
    public int manifestVersion;
    public long phenotypeVersionFlag;

    public ParseState(ExtensionRegistry extensionRegistry) {
        if (extensionRegistry != null) {
            this.applicationId = extensionRegistry;
            return;
        }
        throw null;
    }
}
