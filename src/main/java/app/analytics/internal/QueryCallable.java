/*
 * Wraps a config lookup as a Callable so it can run on another thread: call first runs the upload
 * controller's storage version check, then asks its database for the entry matching name, key and
 * value.
 */
package app.analytics.internal;

import java.util.concurrent.Callable;

public final class QueryCallable implements Callable {

    public final AdController owner;
    public final String name;
    public final String key;
    public final String value;

    public QueryCallable(AdController owner, String name, String key, String value) {
        this.owner = owner;
        this.name = name;
        this.key = key;
        this.value = value;
    }

    public final Object call() {
        this.owner.uploadController.checkStorageVersion();
        return this.owner.uploadController.getDatabase().fetchConfig(this.name, this.key, this.value);
    }
}
