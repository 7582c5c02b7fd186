/*
 * Immutable snapshot of one install: status code, bytes downloaded and total, error code and
 * package name. The constructor rejects a null package name, so equals, hashCode and toString can
 * use it directly. equals and hashCode cover the same five fields, so equal snapshots always hash
 * alike and can serve as map keys.
 */
package app.install;

public final class InstallState extends InstallStateBase {
    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    public InstallState(
            int installStatus,
            long bytesDownloaded,
            long totalBytesToDownload,
            int installErrorCode,
            String packageName) {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        // Checked here because equals and hashCode call methods on packageName with no null check
        // of their own.
        if (packageName == null) {
            throw new NullPointerException("Null packageName");
        }
        this.packageName = packageName;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof InstallState) {
            InstallState that = (InstallState) o;
            // packageName is compared with String.equals, so two separate strings with the same
            // text count as equal.
            return (this.installStatus == that.installStatus)
                    && (this.bytesDownloaded == that.bytesDownloaded)
                    && (this.totalBytesToDownload == that.totalBytesToDownload)
                    && (this.installErrorCode == that.installErrorCode)
                    && (this.packageName.equals(that.packageName));
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int h = 1;
        // Each field is mixed in by multiplying the running hash by 1000003 and XOR-ing the field,
        // so the order of fields changes the result.
        h *= 1000003;
        h ^= this.installStatus;
        h *= 1000003;
        // The compound assignment narrows to int, keeping the low 32 bits of (x >>> 32) ^ x; for
        // 0x1_0000_0002 that is 1 ^ 0x1_0000_0002, whose low bits are 3.
        h ^= (this.bytesDownloaded >>> 32) ^ this.bytesDownloaded;
        h *= 1000003;
        h ^= (this.totalBytesToDownload >>> 32) ^ this.totalBytesToDownload;
        h *= 1000003;
        h ^= this.installErrorCode;
        h *= 1000003;
        h ^= this.packageName.hashCode();
        return h;
    }

    @Override
    public final String toString() {
        return "InstallState{"
                + "installStatus=" + this.installStatus + ", "
                + "bytesDownloaded=" + this.bytesDownloaded + ", "
                + "totalBytesToDownload=" + this.totalBytesToDownload + ", "
                + "installErrorCode=" + this.installErrorCode + ", "
                + "packageName=" + this.packageName
                + "}";
    }
}
