package app.measurement.internal;

/**
 * Holds the transformer for the full runtime, if present, and the lite one.
 */
public final class ProtoSchemas {
  public static final Transformer FULL_SCHEMA = loadSchemaForFullRuntime();
  public static final Transformer LITE_SCHEMA = new MessageSchemaProxy();

  private static Transformer loadSchemaForFullRuntime() {
    // If the class is missing or cannot be constructed, FULL_SCHEMA is null, so callers must check
    // before use.
    try {
      Class<?> clazz = Class.forName("com.google.protobuf.NewInstanceSchemaFull");
      return (Transformer) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
