/*
 * Wraps one finished outcome as a Runnable so it can be posted to any executor; run calls suc with
 * the argument and result when success is true, and otherwise err with the argument alone.
 */
package app.async;

public class CallbackTask<A, B> implements Runnable {
   public Callback<A, B> callback;
   public A v;
   public B r;
   public boolean success;

   public CallbackTask(Callback<A, B> callback, A v, B r, boolean success) {
      this.callback = callback;
      this.v = v;
      this.r = r;
      this.success = success;
   }

   @Override
   public void run() {
      if (this.success) {
         this.callback.suc(this.v, this.r);
      } else {
         this.callback.err(this.v);
      }

   }
}
