/*
 * Server side of a Binder interface: incoming transactions are decoded by code and routed to the
 * abstract IMeasurementService methods that a subclass implements. For each known code,
 * dispatchTransaction reads the arguments from data in a fixed order and calls the method. It then
 * writes an empty exception status to reply, followed by the result for methods that return one.
 * Unknown codes return false.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.Parcel;

import app.measurement.internal.InterfaceStub;
import app.remote.protocol.ParcelHelper;

import java.util.List;

public abstract class MeasurementServiceStub extends InterfaceStub implements IMeasurementService {
    public MeasurementServiceStub() {
        // This descriptor string is handed to InterfaceStub and names the interface this stub
        // serves.
        super("com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        byte[] byteArrayCreateByteArray;
        // Codes 3 and 8 have no case and, like any other unlisted code, fall through to default
        // and return false.
        switch (code) {
            case 1:
                registerListener(ParcelHelper.readParcelable(data, EventRecord.CREATOR), ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            case 2:
                setUserPropertyValue(ParcelHelper.readParcelable(data, UserAttributeParcel.CREATOR), ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            case 4:
                resetData(ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            case 5:
                unregisterListener(ParcelHelper.readParcelable(data, EventRecord.CREATOR), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 6:
                resetAppInstanceId(ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            case 7:
                // A boolean travels as an int: any non-zero value is true, and zero is false.
                List listFetchUserProperties = fetchUserProperties(ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR), data.readInt() != 0);
                reply.writeNoException();
                // The exception status goes first because a Binder client reads the status before
                // it reads the result list.
                reply.writeTypedList(listFetchUserProperties);
                break;
            case 9:
                byteArrayCreateByteArray = getRawPayload(ParcelHelper.readParcelable(data, EventRecord.CREATOR), data.readString());
                reply.writeNoException();
                // writeByteArray also writes the array's length, so a null result can be told
                // apart from an empty one.
                reply.writeByteArray(byteArrayCreateByteArray);
                break;
            case 10:
                // This code reads no parcelables, only a long followed by three strings, in that
                // order.
                logEventAtTime(data.readLong(), data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                break;
            case 11:
                String appInstanceId = getAppInstanceId(ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                reply.writeString(appInstanceId);
                break;
            case 12:
                setConditionalProperty(ParcelHelper.readParcelable(data, ConditionalProperty.CREATOR), ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            case 13:
                clearConditionalProperty(ParcelHelper.readParcelable(data, ConditionalProperty.CREATOR));
                reply.writeNoException();
                break;
            case 14:
                // Here the boolean flag sits between the two strings and the trailing parcelable,
                // and the stream order fixes that position.
                List listQueryEvents = queryEvents(data.readString(), data.readString(), data.readInt() != 0, ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(listQueryEvents);
                break;
            case 15:
                // Three strings are followed by an int flag, and no parcelable is read for this
                // code.
                List listQueryUserProperties = queryUserProperties(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
                reply.writeNoException();
                reply.writeTypedList(listQueryUserProperties);
                break;
            case 16:
                List listGetUserProperties = getUserProperties(data.readString(), data.readString(), ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(listGetUserProperties);
                break;
            case 17:
                List listGetConditionalProperties = getConditionalProperties(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeTypedList(listGetConditionalProperties);
                break;
            case 18:
                beginSession(ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            case 19:
                setDefaultEventParameters(ParcelHelper.readParcelable(data, Bundle.CREATOR), ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            case 20:
                endSession(ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR));
                reply.writeNoException();
                break;
            // Returning false tells the Binder layer that this code was not handled here.
            default:
                return false;
        }
        return true;
    }
}
