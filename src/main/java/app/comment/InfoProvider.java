/*
 * Exposes a single getter that returns an info value of type T.
 */
package app.comment;

public interface InfoProvider<T> {
   T getInfo();
}
