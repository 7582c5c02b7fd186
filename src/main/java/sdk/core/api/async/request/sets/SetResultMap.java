/*
 * Passes a callback that expects a set of strings to StringSetRequest and adds no behaviour of its
 * own.
 */
package sdk.core.api.async.request.sets;

import app.request.StringSetRequest;

import app.async.Callback;

import java.util.Set;

public class SetResultMap extends StringSetRequest {
    public SetResultMap(Callback<Object, Set<String>> callback) {
        super(callback);
    }
}
