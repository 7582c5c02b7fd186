/*
 * Immutable snapshot of one asset pack's state that implements the AssetPackState accessors by
 * returning the fields set at construction. Equality and hashing cover all seven fields. toString
 * renders every field in an AssetPackState{...} form.
 */
package app.assetpack.impl;

import com.google.android.play.core.assetpacks.AssetPackState;

public final class AssetPackStateValue extends AssetPackState {
    public final int status;
    public final int errorCode;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int transferProgressPercentage;
    public final int updateAvailability;
    public final String packName;

    public AssetPackStateValue(String name, int status, int errorCode, long bytesDownloaded, long totalBytesToDownload, int transferProgressPercentage, int updateAvailability) {
        // A name is required because hashCode, equals and toString all read packName without null
        // checks.
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.packName = name;
        this.status = status;
        this.errorCode = errorCode;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.transferProgressPercentage = transferProgressPercentage;
        this.updateAvailability = updateAvailability;
    }

    @Override
    public final String name() {
        return packName;
    }

    @Override
    public final int status() {
        return status;
    }

    @Override
    public final int errorCode() {
        return errorCode;
    }

    @Override
    public final long bytesDownloaded() {
        return bytesDownloaded;
    }

    @Override
    public final long totalBytesToDownload() {
        return totalBytesToDownload;
    }

    @Override
    public final int transferProgressPercentage() {
        return transferProgressPercentage;
    }

    /** The pack's update availability (AssetPackState's a()). */
    @Override
    public final int a() {
        return updateAvailability;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by xoring its high and low 32-bit halves. For example, j =
        // 2^32 + 5 gives j >>> 32 = 1, and j ^ 1 = 2^32 + 4, which casts to 4.
        long j = this.bytesDownloaded;
        long j2 = this.totalBytesToDownload;
        // The hash is a chain over the fields in a fixed order: xor in a field, then multiply by
        // 1000003. It uses the same seven fields that equals compares, so equal values always hash
        // alike.
        return ((((((((((((this.packName.hashCode() ^ 1000003) * 1000003) ^ this.status) * 1000003) ^ this.errorCode) * 1000003) ^ ((int) (j ^ (j >>> 32)))) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003) ^ this.transferProgressPercentage) * 1000003) ^ this.updateAvailability;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof rejects null and any other AssetPackState implementation, even one with
        // identical values.
        if (obj instanceof AssetPackStateValue) {
            AssetPackStateValue other = (AssetPackStateValue) obj;
            if (this.packName.equals(other.packName) && this.status == other.status
                    && this.errorCode == other.errorCode && this.bytesDownloaded == other.bytesDownloaded
                    && this.totalBytesToDownload == other.totalBytesToDownload
                    && this.transferProgressPercentage == other.transferProgressPercentage
                    && this.updateAvailability == other.updateAvailability) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        String str = this.packName;
        int i = this.status;
        int i2 = this.errorCode;
        long j = this.bytesDownloaded;
        long j2 = this.totalBytesToDownload;
        int i3 = this.transferProgressPercentage;
        int i4 = this.updateAvailability;
        // The initial capacity is the name length plus 217 for the fixed labels and numbers. It is
        // only a sizing hint, because StringBuilder grows as needed.
        StringBuilder sb = new StringBuilder((String.valueOf(str).length() + 217) + "".length());
        sb.append("AssetPackState{name=");
        sb.append(str);
        sb.append(", status=");
        sb.append(i);
        sb.append(", errorCode=");
        sb.append(i2);
        sb.append(", bytesDownloaded=");
        sb.append(j);
        sb.append(", totalBytesToDownload=");
        sb.append(j2);
        sb.append(", transferProgressPercentage=");
        sb.append(i3);
        sb.append(", updateAvailability=");
        sb.append(i4);
        sb.append("}");
        return sb.toString();
    }
}
