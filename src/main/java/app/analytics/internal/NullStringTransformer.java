/*
 * A StringTransformer that ignores both inputs and returns null, shared as one instance.
 */
package app.analytics.internal;

public final class NullStringTransformer implements StringTransformer {
  public static final StringTransformer INSTANCE = new NullStringTransformer();

  @Override
  public final String transform(String paramThrowable, String paramBundle) {
    return null;
  }
}
