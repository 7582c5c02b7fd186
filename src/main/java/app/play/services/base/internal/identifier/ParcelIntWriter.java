package app.play.services.base.internal.identifier;

import android.os.Parcel;

public class ParcelIntWriter {
    // Touches the class loader when the class is initialised.
    static {
        ParcelIntWriter.class.getClassLoader();
    }

    public static void writeTrue(Parcel parcel) {
        parcel.writeInt(1);
    }
}
