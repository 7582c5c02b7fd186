/*
 * Rebuilds an ExtraBundle from a parcel in a headered field format. Each field header carries its
 * id in the low 16 bits: field 2 is read as the Bundle and every other field is skipped. A parcel
 * without field 2 yields an ExtraBundle holding null.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import support.checks.AppUtils;

public final class ExtraBundleCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int headerStart = AppUtils.readHeader(parcel);
    Bundle bundle = null;
    while (parcel.dataPosition() < headerStart) {
      int fieldHeader = parcel.readInt();
      if ((fieldHeader & 0xFFFF) != 2) {
        AppUtils.skipUnknownField(parcel, fieldHeader);
      } else {
        bundle = AppUtils.readBundle(parcel, fieldHeader);
      }
    }
    AppUtils.finishReadHeader(parcel, headerStart);
    return new ExtraBundle(bundle);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ExtraBundle[size];
  }
}
