/*
 * Parcelable wrapper around an Android Bundle that reads values by key, iterates keys and writes a
 * copy of the bundle into a parcel. Reads go straight to the wrapped bundle, while copyBundle and
 * writeToParcel work on a new Bundle made from it.
 */
package app.analytics.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.account.aidl.parcel.ParcelableBase;

import support.checks.AppUtils;

import java.util.Iterator;

public final class ExtraBundle extends ParcelableBase implements Iterable<String> {
  public static final Parcelable.Creator<ExtraBundle> CREATOR = new ExtraBundleCreator();
  public final Bundle bundle;

  public ExtraBundle(Bundle paramBundle)
  {
    bundle = paramBundle;
  }

  public final Object getValue(String paramString)
  {
    // Returns null when the key is absent.
    return bundle.get(paramString);
  }

  public final String getString(String paramString)
  {
    return bundle.getString(paramString);
  }

  /**
   * Bundle.getLong yields 0 for a missing key, so this returns 0, never null, for absent keys;
   * getDouble below returns 0.0 the same way.
   */
  public final Long getLong(String paramString)
  {
    return Long.valueOf(bundle.getLong(paramString));
  }

  public final Double getDouble(String paramString)
  {
    return Double.valueOf(bundle.getDouble(paramString));
  }

  @Override
  public final Iterator<String> iterator()
  {
    return new KeyIterator(this);
  }

  /**
   * Copies the mapping into a new Bundle so callers cannot change the wrapped one through the
   * result.
   */
  public final Bundle copyBundle()
  {
    return new Bundle(bundle);
  }

  @Override
  public final String toString()
  {
    return bundle.toString();
  }

  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // The flags argument is not used; the variable is reused to hold the header position that
    // finishObjectHeader needs to close the object.
    paramInt = AppUtils.beginObjectHeader(paramParcel);
    // The bundle is written as field 2, as a copy rather than the wrapped instance.
    AppUtils.writeBundle(paramParcel, 2, copyBundle(), false);
    AppUtils.finishObjectHeader(paramParcel, paramInt);
  }
}
