/*
 * Reads the delayed install referrer setting from a UriConfig tied to the measurement package's
 * phenotype URI. The static block builds that config and registers a boolean flag and a long flag
 * once, at class load; isEnabled reads the boolean flag on each call.
 */
package app.measurement.internal;

public final class ReferrerFlags implements ReferrerFlagSource {

  public static final ConfigFlag<Boolean> delayedInstallReferrerApi ;

  static {
      UriConfig factory = new UriConfig(PhenotypeUris.getPhenotypeUri("com.google.android.gms.measurement"));
      // Registered with false as its default argument.
      delayedInstallReferrerApi = ConfigFlag.createBoolean(factory, "measurement.sdk.referrer.delayed_install_referrer_api", false);
      ConfigFlag.createLongFlag(factory, "measurement.id.sdk.referrer.delayed_install_referrer_api", 0L);
  }

    @Override
    public boolean isEnabled() {
        return delayedInstallReferrerApi.get();
    }

    @Override
    public boolean delayedInstallReferrerFlag() {
        // Returns true regardless of configuration; only isEnabled consults the flag.
        return true;
    }
}
