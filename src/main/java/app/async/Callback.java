/*
 * Receives an asynchronous outcome: err with the argument on failure, or suc with the argument and
 * its result.
 */
package app.async;

public interface Callback<A, T> {
   void err(A arg);

   void suc(A arg, T result);
}
