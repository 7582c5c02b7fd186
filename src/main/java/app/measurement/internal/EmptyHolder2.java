/*
 * Offers one shared Holder instance from a class with no members.
 */
package app.measurement.internal;

public final class EmptyHolder2 implements Holder {
  public static final Holder INSTANCE = new EmptyHolder2();
}
