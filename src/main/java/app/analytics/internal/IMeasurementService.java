/*
 * Binder-style contract, extending IInterface, for a remote measurement service. It has eighteen
 * operations over user attributes, conditional properties, event records, sessions, data reset and
 * the app instance id. Most of them take a ConditionalUserProperty as an extra argument. Reads
 * return lists or a string, and getRawPayload returns bytes built from an EventRecord and a
 * string.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.IInterface;

import java.util.List;

public interface IMeasurementService extends IInterface {
    List<UserAttributeParcel> fetchUserProperties(ConditionalUserProperty conditionalUserProperty, boolean z);

    byte[] getRawPayload(EventRecord eventRecord, String str);

    void resetAppInstanceId(ConditionalUserProperty conditionalUserProperty);

    void resetData(ConditionalUserProperty conditionalUserProperty);

    List<UserAttributeParcel> queryUserProperties(String str, String str2, String str3, boolean z);

    List<UserAttributeParcel> queryEvents(String str, String str2, boolean z, ConditionalUserProperty conditionalUserProperty);

    List<ConditionalProperty> getUserProperties(String str, String str2, ConditionalUserProperty conditionalUserProperty);

    void registerListener(EventRecord eventRecord, ConditionalUserProperty conditionalUserProperty);

    void beginSession(ConditionalUserProperty conditionalUserProperty);

    void endSession(ConditionalUserProperty conditionalUserProperty);

    /**
     * One of the operations taking no ConditionalUserProperty: just a long followed by three
     * strings.
     */
    void logEventAtTime(long j, String str, String str2, String str3);

    void unregisterListener(EventRecord eventRecord, String str, String str2);

    void clearConditionalProperty(ConditionalProperty conditionalProperty);

    void setDefaultEventParameters(Bundle bundle, ConditionalUserProperty conditionalUserProperty);

    void setUserPropertyValue(UserAttributeParcel userAttributeParcel, ConditionalUserProperty conditionalUserProperty);

    String getAppInstanceId(ConditionalUserProperty conditionalUserProperty);

    List<ConditionalProperty> getConditionalProperties(String str, String str2, String str3);

    void setConditionalProperty(ConditionalProperty conditionalProperty, ConditionalUserProperty conditionalUserProperty);
}
