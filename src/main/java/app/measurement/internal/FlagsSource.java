package app.measurement.internal;

/**
 * Provides access to flags.
 */
public interface FlagsSource {
  /**
   * Reports whether the flag is on; getLongValue returns its numeric setting.
   */
  public boolean isEnabled();
  public long getLongValue();
}
