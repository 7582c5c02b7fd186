/*
 * An extension schema whose two operations never complete normally: each casts the entry's key to
 * an ExtensionDescriptor and then throws NoSuchMethodError. A key of another type fails the cast
 * first, so the caller sees ClassCastException instead.
 */
package app.measurement.internal;

import java.util.Map;

/** Schema for unsupported extensions. */
public final class UnsupportedExtensionSchema extends ExtensionSchema<GeneratedMessage.ExtensionDescriptor> {
  @Override
  public final int extensionNumber(Map.Entry<?, ?> entryFromMap) {
    Object value = entryFromMap.getKey();
    GeneratedMessage.ExtensionDescriptor variation = (GeneratedMessage.ExtensionDescriptor) value;
    throw new NoSuchMethodError();
  }

  @Override
  public final void serializeExtension(Tagged elementTagged, Map.Entry<?, ?> entryFromMap) {
      Object value = entryFromMap.getKey();
      GeneratedMessage.ExtensionDescriptor variation = (GeneratedMessage.ExtensionDescriptor) value;
      throw new NoSuchMethodError();
    }
  }
