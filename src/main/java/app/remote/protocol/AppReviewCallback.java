/*
 * Binder interface type for review callbacks, declaring nothing beyond IInterface.
 */
package app.remote.protocol;

import android.os.IInterface;

public interface AppReviewCallback extends IInterface
{
}
