/*
 * Holds a Uri; authority and path are fixed at construction and are not derived from it.
 */
package app.measurement.internal;

import android.net.Uri;

public final class UriConfig {
    public final Uri uri;
    public final String authority;
    public final String path;

    public UriConfig(Uri uri) {
        this.uri = uri;
        this.authority = "";
        this.path = "";
    }
}
