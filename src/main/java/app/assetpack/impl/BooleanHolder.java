/*
 * Wraps one mutable boolean so callers can share and change a single flag.
 */
package app.assetpack.impl;

public final class BooleanHolder {
  public boolean value;

  public BooleanHolder(boolean value) {
    this.value = value;
  }
}
