/*
 * Keeps, in memory for the life of the process, everything the measurement service stores per app:
 * records keyed by package name, user properties keyed by app id and name, conditional properties
 * in one list, and default event parameters. UploadController reads and writes it through
 * getAppInfo, putAppInfo, the user property methods and the conditional property methods. The
 * query methods filter by app, optional origin and optional name prefix.
 */
package app.analytics.internal;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The measurement service's store, per app: its record, user properties, conditional properties
 * and default event parameters. It lives as long as the process.
 */
public final class UploadStep extends AbstractInitializer {
    /**
     * Linked maps keep insertion order, so queries return entries in the order they were first
     * stored.
     */
    public final Map<String, ConfigStore> apps = new LinkedHashMap<>();
    public final Map<String, Map<String, UserAttributeParcel>> userProperties = new LinkedHashMap<>();
    public final List<ConditionalProperty> conditionalProperties = new ArrayList<>();
    public final Map<String, Bundle> defaultParams = new LinkedHashMap<>();
    /**
     * Set only by open, which checks first that initialization has completed.
     */
    public boolean open;

    public UploadStep(UploadController owner) {
        super(owner);
    }

    @Override
    public final boolean onInitialize() {
        return false;
    }

    public final void open() {
        checkInitialized();
        open = true;
    }

    public final ConfigStore getAppInfo(String appId) {
        return apps.get(appId);
    }

    public final void putAppInfo(ConfigStore app) {
        // Keyed by the record's package name, which must match the id later passed to getAppInfo.
        apps.put(app.getPackageName(), app);
    }

    /** A property without a value is removed. */
    public final void setUserProperty(String appId, UserAttributeParcel property) {
        Map<String, UserAttributeParcel> properties = userProperties.get(appId);
        if (properties == null) {
            properties = new LinkedHashMap<>();
            userProperties.put(appId, properties);
        }
        // A null value clears the property; the app's inner map is created even then and stays,
        // possibly empty.
        if (property.getValue() == null) {
            properties.remove(property.name);
        } else {
            properties.put(property.name, property);
        }
    }

    public final void removeUserProperties(String appId) {
        userProperties.remove(appId);
    }

    /** The app's user properties from origin (any when null) whose names start with prefix. */
    public final List<UserAttributeParcel> queryEvents(String appId, String origin, String prefix) {
        List<UserAttributeParcel> result = new ArrayList<>();
        Map<String, UserAttributeParcel> properties = userProperties.get(appId);
        if (properties != null) {
            for (UserAttributeParcel property : properties.values()) {
                // A null origin or prefix matches everything, as does an empty prefix, since every
                // string starts with "".
                if ((origin == null || origin.equals(property.origin))
                        && (prefix == null || property.name.startsWith(prefix))) {
                    result.add(property);
                }
            }
        }
        return result;
    }

    public final void putConditionalProperty(ConditionalProperty property) {
        // The old entry for the same app and property name is removed first, so each pair appears
        // at most once and the newest wins.
        removeConditionalProperty(property.name, property.value.name);
        conditionalProperties.add(property);
    }

    public final void removeConditionalProperty(String appId, String name) {
        // Walking from the end keeps indices valid after a removal; walking forward would skip the
        // element that slides into the removed slot.
        for (int i = conditionalProperties.size() - 1; i >= 0; i--) {
            ConditionalProperty property = conditionalProperties.get(i);
            if (property.name.equals(appId) && property.value.name.equals(name)) {
                conditionalProperties.remove(i);
            }
        }
    }

    /** The app's conditional properties from origin (any when null) whose names start with prefix. */
    public final List<ConditionalProperty> fetchConfig(String appId, String origin, String prefix) {
        List<ConditionalProperty> result = new ArrayList<>();
        for (ConditionalProperty property : conditionalProperties) {
            // Here the property's name field holds the app id and value.name the property's own
            // name, as UploadController sets them.
            if (property.name.equals(appId) && (origin == null || origin.equals(property.origin))
                    && (prefix == null || property.value.name.startsWith(prefix))) {
                result.add(property);
            }
        }
        return result;
    }
}
