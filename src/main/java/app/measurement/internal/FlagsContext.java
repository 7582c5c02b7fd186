/*
 * Value object pairing an Android Context with a provider of optional file overrides that may be
 * null. equals, hashCode and toString all cover both fields, and a null provider is equal only to
 * another null provider.
 */
package app.measurement.internal;

import android.content.Context;

import javax.annotation.Nullable;

public final class FlagsContext extends AbstractMarker {
    public final Context context;
    public final Provider<Optional<FileOverrides>> hermeticFileOverrides;

    public FlagsContext(Context context2, @Nullable Provider<Optional<FileOverrides>> provider) {
        this.context = context2;
        this.hermeticFileOverrides = provider;
    }

    @Override
    public final boolean equals(Object obj) {
        Provider<Optional<FileOverrides>> provider;
        if (obj == this) {
            return true;
        }
        if ((obj instanceof FlagsContext)) {
            FlagsContext flagsContext = (FlagsContext) obj;
            // context is used without a null check, so a null context throws here and in hashCode.
            if (this.context.equals(flagsContext.context) && ((provider = this.hermeticFileOverrides) != null ? provider.equals(flagsContext.hermeticFileOverrides) : flagsContext.hermeticFileOverrides == null)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the context hash with 1000003, multiplies by it, then XORs in the provider hash,
        // using 0 for a null provider.
        int hashCode = (this.context.hashCode() ^ 1000003) * 1000003;
        Provider<Optional<FileOverrides>> provider = this.hermeticFileOverrides;
        return hashCode ^ (provider == null ? 0 : provider.hashCode());
    }

    @Override
    public final String toString() {
        String valueOf = String.valueOf(this.context);
        String valueOf2 = String.valueOf(this.hermeticFileOverrides);
        // 46 is the length of the fixed text: 21 for the opening part, 24 for the separator and 1
        // for the closing brace, so the builder starts large enough for the whole result.
        StringBuilder sb = new StringBuilder(valueOf.length() + 46 + valueOf2.length());
        sb.append("FlagsContext{context=");
        sb.append(valueOf);
        sb.append(", hermeticFileOverrides=");
        sb.append(valueOf2);
        sb.append("}");
        return sb.toString();
    }
}
