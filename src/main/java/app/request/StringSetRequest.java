package app.request;

import app.async.Callback;
import app.async.fetch.ConfigLoader;

import java.util.Set;

/**
 * The hot-words request under the name the sdk's SetResultMap uses: making one starts a
 * ConfigLoader with the callback.
 */
public class StringSetRequest {
    public final ConfigLoader loader;

    public StringSetRequest(Callback<Object, Set<String>> callback) {
        loader = new ConfigLoader(callback);
    }
}
