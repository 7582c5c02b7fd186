package app.analytics.internal;

import android.os.Bundle;

/**
 * Consent settings: ad storage and analytics storage, each granted, denied or unset (null). Unset
 * counts as granted. Stored as "G1" followed by one character per setting: '1' granted, '0'
 * denied, '-' unset.
 */
public final class AdUnit {
    public final Boolean adStorage;
    public final Boolean analyticsStorage;

    public AdUnit(Boolean adStorage, Boolean analyticsStorage) {
        this.adStorage = adStorage;
        this.analyticsStorage = analyticsStorage;
    }

    public static AdUnit parse(String value) {
        if (value == null || !value.startsWith("G1") || value.length() < 4) {
            return new AdUnit(null, null);
        }
        return new AdUnit(parseChar(value.charAt(2)), parseChar(value.charAt(3)));
    }

    private static Boolean parseChar(char c) {
        return c == '1' ? Boolean.TRUE : c == '0' ? Boolean.FALSE : null;
    }

    private static char toChar(Boolean value) {
        return value == null ? '-' : value ? '1' : '0';
    }

    /** "granted" or "denied"; anything else gives null. */
    public static Boolean parseConsentValue(String value) {
        if ("granted".equals(value)) {
            return Boolean.TRUE;
        }
        if ("denied".equals(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    public static AdUnit fromBundle(Bundle bundle) {
        return new AdUnit(parseConsentValue(bundle.getString("ad_storage")),
                parseConsentValue(bundle.getString("analytics_storage")));
    }

    /** A lower source number has the higher priority; an equal one may replace. */
    public static boolean isHigherPriority(int source, int otherSource) {
        return source <= otherSource;
    }

    public final String toSerializedString() {
        return "G1" + toChar(adStorage) + toChar(analyticsStorage);
    }

    public final boolean isGranted(ConsentType type) {
        Boolean value = type == ConsentType.AD_STORAGE ? adStorage : analyticsStorage;
        return value == null || value;
    }

    public final boolean hasAdsConsent() {
        return isGranted(ConsentType.AD_STORAGE);
    }

    public final boolean hasAnalyticsConsent() {
        return isGranted(ConsentType.ANALYTICS_STORAGE);
    }

    /** True when this takes back a consent that previous grants. */
    public final boolean hasChangedFrom(AdUnit previous) {
        return (!hasAdsConsent() && previous.hasAdsConsent())
                || (!hasAnalyticsConsent() && previous.hasAnalyticsConsent());
    }

    @Override
    public final String toString() {
        return "ad_storage=" + adStorage + ", analytics_storage=" + analyticsStorage;
    }
}
