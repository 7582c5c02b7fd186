package app.remote.protocol;

import android.os.IInterface;

/**
 * Marker for the callback binder handed to the asset-module service.
 */
public interface AssetPackCallback extends IInterface {
}
