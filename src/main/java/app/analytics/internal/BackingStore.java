package app.analytics.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Records waiting for the measurement service, in this process: type 0 an event, 1 a user
 * property, 2 a conditional property, each as its parcel bytes; 3 marks an app launch.
 */
public final class BackingStore extends InitializableComponent {
    public static final int MAX_RECORDS = 1000;
    public final List<Integer> types = new ArrayList<>();
    public final List<byte[]> records = new ArrayList<>();

    public BackingStore(AppContext owner) {
        super(owner);
    }

    @Override
    public final boolean isInitializationBlocked() {
        return false;
    }

    /** Keeps the record for the next send; false when it could not be kept. */
    public final boolean sendToService(int type, byte[] data) {
        ensureInitialized();
        checkInitialized();
        if (records.size() >= MAX_RECORDS) {
            getAppLogger().warnLogger.log("Local store is full, data not stored");
            return false;
        }
        types.add(type);
        records.add(data);
        return true;
    }

    public final void clearStorage() {
        ensureInitialized();
        types.clear();
        records.clear();
    }

    /** Takes the kept records out, as parcelables. */
    public final List<Parcelable> takeAll() {
        ensureInitialized();
        List<Parcelable> result = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            Parcelable.Creator<? extends Parcelable> creator = types.get(i) == 0 ? EventRecord.CREATOR
                    : types.get(i) == 1 ? UserAttributeParcel.CREATOR : types.get(i) == 2 ? ConditionalProperty.CREATOR : null;
            if (creator == null) {
                continue;
            }
            byte[] data = records.get(i);
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(data, 0, data.length);
                parcel.setDataPosition(0);
                result.add(creator.createFromParcel(parcel));
            } catch (RuntimeException e) {
                getAppLogger().errorLogger.log("Failed to read record from local store", e);
            } finally {
                parcel.recycle();
            }
        }
        clearStorage();
        return result;
    }
}
