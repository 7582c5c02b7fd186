/*
 * Builds and caches content URIs keyed by name. The name is URI-encoded, appended to a fixed
 * prefix and parsed once, and later calls for the same name return the cached Uri. The method is
 * synchronized because ArrayMap is not thread-safe.
 */
package app.measurement.internal;

import android.net.Uri;

import androidx.collection.ArrayMap;

public final class PhenotypeUris{

    public static final ArrayMap<String, Uri> uriCache = new ArrayMap<>();

    public static synchronized Uri getPhenotypeUri(String phenotypeName) {
        Uri uri = uriCache.get(phenotypeName);
        if (uri == null) {
            StringBuilder sb = new StringBuilder();
            String enc = "content://com.google.android.gms.phenotype/";
            String encoded_phenotype = sb.append(enc).append(Uri.encode(phenotypeName)).toString();
            uri = Uri.parse(encoded_phenotype);
            uriCache.put(phenotypeName, uri);
        }
        return uri;
    }
}
