package app.request;

import app.async.fetch.ConfigLoader;

import java.util.Set;

/**
 * The hot-words request under the name the sdk's SetResultMap uses.
 */
public class StringSetRequest extends ConfigLoader {
    public StringSetRequest(app.async.Callback<Object, Set<String>> callback) {
        super(callback);
    }
}
