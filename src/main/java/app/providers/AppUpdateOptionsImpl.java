/*
 * Holds an update type and an asset-pack-deletion flag. AppUpdateInfoBase reads both fields
 * directly, and instances compare and hash by these two values.
 */
package app.providers;

public final class AppUpdateOptionsImpl extends AppUpdateOptions {
    public final int appUpdateType;
    public final boolean allowAssetPackDeletion;

    public AppUpdateOptionsImpl(int appUpdateType, boolean allowAssetPackDeletion) {
        this.appUpdateType = appUpdateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (other instanceof AppUpdateOptions) {
                AppUpdateOptions options = (AppUpdateOptions) other;
                // The argument is cast to AppUpdateOptionsImpl and matches only when both the type
                // and the flag agree.
                if (this.appUpdateType == ((AppUpdateOptionsImpl) options).appUpdateType && this.allowAssetPackDeletion == ((AppUpdateOptionsImpl) options).allowAssetPackDeletion) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        int booleanHash;
        int appUpdateType = this.appUpdateType;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        if (true == this.allowAssetPackDeletion) {
            booleanHash = 1231;
        } else {
            booleanHash = 1237;
        }

        // For type 1 the fold starts with 1 ^ 1000003 = 1000002, multiplies by 1000003 with int
        // wrapping, then XORs in the flag hash. Equal options therefore always hash alike.
        return (appUpdateType ^ 1000003) * 1000003 ^ booleanHash;
    }

    public final String toString() {
        int appUpdateType = this.appUpdateType;
        boolean allowAssetPackDeletion = this.allowAssetPackDeletion;
        // 73 only presizes the builder; longer output simply grows it.
        StringBuilder builder = new StringBuilder(73);
        builder.append("AppUpdateOptions{appUpdateType=");
        builder.append(appUpdateType);
        builder.append(", allowAssetPackDeletion=");
        builder.append(allowAssetPackDeletion);
        builder.append("}");
        return builder.toString();
    }
}
