/*
 * Future of V that adds no methods of its own.
 */
package app.core.task.future.result;

import java.util.concurrent.Future;

public interface ResultFuture<V> extends Future<V> {
}
