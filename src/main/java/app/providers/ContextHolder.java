/*
 * Holds one Context for ContextProvider to hand out; the constructor stores whatever it is given.
 */
package app.providers;

import android.content.Context;

public final class ContextHolder {
  public final Context context;

  public ContextHolder(Context context) {
    this.context = context;
  }
}
