/*
 * Marshals each IMeasurementService call into a Parcel, sends it over the binder under a fixed
 * transaction code and unmarshals the reply. request starts every message with the interface token
 * and writes each Parcelable behind a presence flag. call performs the transaction and checks the
 * reply header, and then send, list or the method itself reads the reply and recycles it. The
 * receiving side must read the same code and the same argument order, so reordering any write here
 * breaks that call.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Calling side of IMeasurementService over a binder; the codes and the argument order are those
 * MeasurementServiceStub reads.
 */
public final class MeasurementServiceProxy implements IMeasurementService {
    public static final String DESCRIPTOR = "com.google.android.gms.measurement.internal.IMeasurementService";
    public final IBinder binder;

    public MeasurementServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    /**
     * With no arguments only the token is written; callers then append their strings, longs and
     * ints themselves.
     */
    private static Parcel request(Parcelable... values) {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        for (Parcelable value : values) {
            write(data, value);
        }
        return data;
    }

    /**
     * The presence flag comes first: a lone 0 for null, else 1 followed by the object's own
     * fields, so request(event, null) writes the token, 1, the event, then 0.
     */
    private static void write(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, 0);
        }
    }

    /**
     * Sends the call and returns the reply, past its exception header. A failed call throws an
     * IllegalStateException (the interface declares no RemoteException).
     */
    private Parcel call(int code, Parcel data) {
        // The caller owns the returned reply and must recycle it; data is recycled in every case
        // by the finally block.
        Parcel reply = Parcel.obtain();
        try {
            binder.transact(code, data, reply, 0);
            // Turns an exception the remote side wrote into the reply header into a thrown
            // exception, so a reply is returned only after a clean header.
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            // The reply is recycled before rethrowing, since no caller receives it on failure.
            reply.recycle();
            throw new IllegalStateException(e);
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    private void send(int code, Parcel data) {
        // For calls without a result the reply is read only for its header and then recycled.
        call(code, data).recycle();
    }

    private <T> List<T> list(int code, Parcel data, Parcelable.Creator<T> creator) {
        Parcel reply = call(code, data);
        // Reads a count followed by that many typed objects built with the given creator; the
        // result is null when the reply holds a negative count.
        List<T> result = reply.createTypedArrayList(creator);
        reply.recycle();
        return result;
    }

    @Override
    public void registerListener(EventRecord event, ConditionalUserProperty appInfo) {
        send(1, request(event, appInfo));
    }

    @Override
    public void setUserPropertyValue(UserAttributeParcel property, ConditionalUserProperty appInfo) {
        send(2, request(property, appInfo));
    }

    @Override
    public void resetData(ConditionalUserProperty appInfo) {
        send(4, request(appInfo));
    }

    @Override
    public void unregisterListener(EventRecord event, String appId, String origin) {
        // The Parcelable goes first, then the two strings, in this order.
        Parcel data = request(event);
        data.writeString(appId);
        data.writeString(origin);
        send(5, data);
    }

    @Override
    public void resetAppInstanceId(ConditionalUserProperty appInfo) {
        send(6, request(appInfo));
    }

    @Override
    public List<UserAttributeParcel> fetchUserProperties(ConditionalUserProperty appInfo, boolean includeInternal) {
        Parcel data = request(appInfo);
        // A boolean travels as an int, 1 for true and 0 for false.
        data.writeInt(includeInternal ? 1 : 0);
        return list(7, data, UserAttributeParcel.CREATOR);
    }

    @Override
    public byte[] getRawPayload(EventRecord event, String appId) {
        Parcel data = request(event);
        data.writeString(appId);
        Parcel reply = call(9, data);
        // The reply body is a length-prefixed byte array.
        byte[] result = reply.createByteArray();
        reply.recycle();
        return result;
    }

    @Override
    public void logEventAtTime(long timestamp, String name, String className, String appId) {
        // Only the token comes from request; the four values follow as plain fields.
        Parcel data = request();
        data.writeLong(timestamp);
        data.writeString(name);
        data.writeString(className);
        data.writeString(appId);
        send(10, data);
    }

    @Override
    public String getAppInstanceId(ConditionalUserProperty appInfo) {
        Parcel reply = call(11, request(appInfo));
        String result = reply.readString();
        reply.recycle();
        return result;
    }

    @Override
    public void setConditionalProperty(ConditionalProperty property, ConditionalUserProperty appInfo) {
        send(12, request(property, appInfo));
    }

    @Override
    public void clearConditionalProperty(ConditionalProperty property) {
        send(13, request(property));
    }

    @Override
    public List<UserAttributeParcel> queryEvents(String origin, String name, boolean includeInternal, ConditionalUserProperty appInfo) {
        Parcel data = request();
        data.writeString(origin);
        data.writeString(name);
        data.writeInt(includeInternal ? 1 : 0);
        // Here appInfo is written last, after the strings and the flag, unlike the calls that pass
        // it through request.
        write(data, appInfo);
        return list(14, data, UserAttributeParcel.CREATOR);
    }

    @Override
    public List<UserAttributeParcel> queryUserProperties(String appId, String origin, String name, boolean includeInternal) {
        Parcel data = request();
        data.writeString(appId);
        data.writeString(origin);
        data.writeString(name);
        data.writeInt(includeInternal ? 1 : 0);
        return list(15, data, UserAttributeParcel.CREATOR);
    }

    @Override
    public List<ConditionalProperty> getUserProperties(String origin, String name, ConditionalUserProperty appInfo) {
        Parcel data = request();
        data.writeString(origin);
        data.writeString(name);
        write(data, appInfo);
        // The reply is read as a list of ConditionalProperty rather than user attributes.
        return list(16, data, ConditionalProperty.CREATOR);
    }

    @Override
    public List<ConditionalProperty> getConditionalProperties(String appId, String origin, String name) {
        Parcel data = request();
        data.writeString(appId);
        data.writeString(origin);
        data.writeString(name);
        return list(17, data, ConditionalProperty.CREATOR);
    }

    @Override
    public void beginSession(ConditionalUserProperty appInfo) {
        send(18, request(appInfo));
    }

    @Override
    public void setDefaultEventParameters(Bundle params, ConditionalUserProperty appInfo) {
        // The Bundle goes behind the same presence flag as any other Parcelable.
        send(19, request(params, appInfo));
    }

    @Override
    public void endSession(ConditionalUserProperty appInfo) {
        send(20, request(appInfo));
    }
}
