/*
 * Final-field value holding one update-info reply for a package: version code, availability and
 * install status codes, an optional staleness in days, priority, download byte counts, space
 * figures, and up to four PendingIntents (immediate, flexible and a destructive variant of each).
 * UpdateInfoCallback builds it from the service's Bundle and completes the pending task with it.
 * AppUpdateInfoBase reads the intent and space fields to choose which intent an update flow
 * launches. equals, hashCode and toString all cover the same fourteen fields, so two replies with
 * identical content compare equal and hash alike.
 */
package app.providers;

import android.app.PendingIntent;

/**
 * Extends AppUpdateInfoBase, whose methods cast this back to AppUpdateInfo to read the fields
 * declared here.
 */
public final class AppUpdateInfo extends AppUpdateInfoBase {
    public final String packageName;
    public final int availableVersionCode;
    public final int updateAvailability;
    public final int installStatus;
    /**
     * Boxed so that null can mean no staleness value; UpdateInfoCallback maps a reply value of -1
     * to null.
     */
    public final Integer clientVersionStalenessDays;
    public final int updatePriority;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final long additionalSpaceRequired;
    /**
     * Measured on the device from the assetpacks directory rather than taken from the reply;
     * AppUpdateInfoBase compares it with additionalSpaceRequired to decide whether the destructive
     * intents may be used.
     */
    public final long assetPackStorageSize;
    /**
     * Any of the four intents may be null; a null intent makes getPendingIntent fall through, and
     * a null result there means that update type cannot start.
     */
    public final PendingIntent immediateUpdateIntent;
    public final PendingIntent flexibleUpdateIntent;
    public final PendingIntent immediateDestructiveUpdateIntent;
    public final PendingIntent flexibleDestructiveUpdateIntent;

    public AppUpdateInfo(String packageName,
                  int availableVersionCode,
                  int updateAvailability,
                  int installStatus,
                  Integer clientVersionStalenessDays,
                  int updatePriority,
                  long bytesDownloaded,
                  long totalBytesToDownload,
                  long additionalSpaceRequired,
                  long assetPackStorageSize,
                  PendingIntent immediateUpdateIntent,
                  PendingIntent flexibleUpdateIntent,
                  PendingIntent immediateDestructiveUpdateIntent,
                  PendingIntent flexibleDestructiveUpdateIntent) {
        // packageName is the only field checked for null, and the check runs before any
        // assignment. The other references may stay null, while equals, hashCode and toString all
        // rely on packageName being non-null.
        if (packageName != null) {
            this.packageName = packageName;
            this.availableVersionCode = availableVersionCode;
            this.updateAvailability = updateAvailability;
            this.installStatus = installStatus;
            this.clientVersionStalenessDays = clientVersionStalenessDays;
            this.updatePriority = updatePriority;
            this.bytesDownloaded = bytesDownloaded;
            this.totalBytesToDownload = totalBytesToDownload;
            this.additionalSpaceRequired = additionalSpaceRequired;
            this.assetPackStorageSize = assetPackStorageSize;
            this.immediateUpdateIntent = immediateUpdateIntent;
            this.flexibleUpdateIntent = flexibleUpdateIntent;
            this.immediateDestructiveUpdateIntent = immediateDestructiveUpdateIntent;
            this.flexibleDestructiveUpdateIntent = flexibleDestructiveUpdateIntent;
        } else {
            throw new NullPointerException("Null packageName");
        }
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (other instanceof AppUpdateInfo) {
                AppUpdateInfo that = (AppUpdateInfo) other;
                // Primitives are compared with == and the required string with equals, and the
                // chain stops at the first difference.
                if (this.packageName.equals(that.packageName) && this.availableVersionCode == that.availableVersionCode && this.updateAvailability == that.updateAvailability && this.installStatus == that.installStatus) {
                    Integer staleness = this.clientVersionStalenessDays;
                    // The nullable Integer counts as equal only when both are null or equals
                    // holds, so null never matches a boxed value such as 0.
                    if ((staleness == null ? that.clientVersionStalenessDays == null : staleness.equals(that.clientVersionStalenessDays)) && this.updatePriority == that.updatePriority && this.bytesDownloaded == that.bytesDownloaded && this.totalBytesToDownload == that.totalBytesToDownload && this.additionalSpaceRequired == that.additionalSpaceRequired && this.assetPackStorageSize == that.assetPackStorageSize) {
                        PendingIntent intent = this.immediateUpdateIntent;
                        // The same null-tolerant test is repeated for each of the four intents, in
                        // the order immediate, flexible, immediate destructive, flexible
                        // destructive.
                        if (intent == null ? that.immediateUpdateIntent == null : intent.equals(that.immediateUpdateIntent)) {
                            intent = this.flexibleUpdateIntent;
                            if (intent == null ? that.flexibleUpdateIntent == null : intent.equals(that.flexibleUpdateIntent)) {
                                intent = this.immediateDestructiveUpdateIntent;
                                if (intent == null ? that.immediateDestructiveUpdateIntent == null : intent.equals(that.immediateDestructiveUpdateIntent)) {
                                    intent = this.flexibleDestructiveUpdateIntent;
                                    if (intent == null ? that.flexibleDestructiveUpdateIntent == null : intent.equals(that.flexibleDestructiveUpdateIntent)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Reached for null, for any non-AppUpdateInfo object, or after the first field that
            // differs.
            return false;
        }
    }

    public final int hashCode() {
        Integer staleness = this.clientVersionStalenessDays;
        int stalenessHash;
        // A null reference hashes to 0, which keeps hashCode consistent with the null-equals-null
        // rule in equals.
        if (staleness == null) {
            stalenessHash = 0;
        } else {
            stalenessHash = staleness.hashCode();
        }

        PendingIntent intent = this.immediateUpdateIntent;
        int immediateHash;
        if (intent == null) {
            immediateHash = 0;
        } else {
            immediateHash = intent.hashCode();
        }

        intent = this.flexibleUpdateIntent;
        int flexibleHash;
        if (intent == null) {
            flexibleHash = 0;
        } else {
            flexibleHash = intent.hashCode();
        }

        intent = this.immediateDestructiveUpdateIntent;
        int immediateDestructiveHash;
        if (intent == null) {
            immediateDestructiveHash = 0;
        } else {
            immediateDestructiveHash = intent.hashCode();
        }

        intent = this.flexibleDestructiveUpdateIntent;
        int flexibleDestructiveHash = 0;
        if (intent != null) {
            flexibleDestructiveHash = intent.hashCode();
        }

        // Fields are folded in declaration order, each step being hash = (hash ^ field) * 1000003,
        // with int overflow wrapping silently. For example, after packageName the version code is
        // XORed in and the result multiplied again.
        int hash = ((((this.packageName.hashCode() ^ 1000003) * 1000003 ^ this.availableVersionCode) * 1000003 ^ this.updateAvailability) * 1000003 ^ this.installStatus) * 1000003;
        // Each long is reduced to an int by XORing its high and low halves. For example,
        // bytesDownloaded 4294967301 (2^32 + 5) gives 1 ^ 4294967301 = 4294967300, and the cast
        // keeps 4.
        hash = (((((((hash ^ stalenessHash) * 1000003 ^ this.updatePriority) * 1000003 ^ (int)(this.bytesDownloaded >>> 32 ^ this.bytesDownloaded)) * 1000003 ^ (int)(this.totalBytesToDownload >>> 32 ^ this.totalBytesToDownload)) * 1000003 ^ (int)(this.additionalSpaceRequired >>> 32 ^ this.additionalSpaceRequired)) * 1000003 ^ (int)(this.assetPackStorageSize >>> 32 ^ this.assetPackStorageSize)) * 1000003 ^ immediateHash) * 1000003;
        hash = (hash ^ flexibleHash) * 1000003;
        hash = (hash ^ immediateDestructiveHash) * 1000003;
        // The last field is XORed in without a final multiply. Because equals tests exactly these
        // fields, equal objects always produce equal hashes.
        return hash ^ flexibleDestructiveHash;
    }

    public final String toString() {
        String packageName = this.packageName;
        int availableVersionCode = this.availableVersionCode;
        int updateAvailability = this.updateAvailability;
        int installStatus = this.installStatus;
        // String.valueOf turns a null staleness or a null intent into the text null instead of
        // throwing.
        String staleness = String.valueOf(this.clientVersionStalenessDays);
        int updatePriority = this.updatePriority;
        long bytesDownloaded = this.bytesDownloaded;
        long totalBytesToDownload = this.totalBytesToDownload;
        long additionalSpaceRequired = this.additionalSpaceRequired;
        long assetPackStorageSize = this.assetPackStorageSize;
        String immediate = String.valueOf(this.immediateUpdateIntent);
        String flexible = String.valueOf(this.flexibleUpdateIntent);
        String immediateDestructive = String.valueOf(this.immediateDestructiveUpdateIntent);
        String flexibleDestructive = String.valueOf(this.flexibleDestructiveUpdateIntent);
        int packageNameLength = packageName.length();
        int stalenessLength = staleness.length();
        int immediateLength = immediate.length();
        int flexibleLength = flexible.length();
        int immediateDestructiveLength = immediateDestructive.length();
        int flexibleDestructiveLength = flexibleDestructive.length();
        // The fixed 463 plus the variable string lengths only presizes the builder; StringBuilder
        // still grows if the numeric fields print longer.
        StringBuilder builder = new StringBuilder(packageNameLength + 463 + stalenessLength + immediateLength + flexibleLength + immediateDestructiveLength + flexibleDestructiveLength);
        builder.append("AppUpdateInfo{packageName=");
        builder.append(packageName);
        builder.append(", availableVersionCode=");
        builder.append(availableVersionCode);
        builder.append(", updateAvailability=");
        builder.append(updateAvailability);
        builder.append(", installStatus=");
        builder.append(installStatus);
        builder.append(", clientVersionStalenessDays=");
        builder.append(staleness);
        builder.append(", updatePriority=");
        builder.append(updatePriority);
        builder.append(", bytesDownloaded=");
        builder.append(bytesDownloaded);
        builder.append(", totalBytesToDownload=");
        builder.append(totalBytesToDownload);
        builder.append(", additionalSpaceRequired=");
        builder.append(additionalSpaceRequired);
        builder.append(", assetPackStorageSize=");
        builder.append(assetPackStorageSize);
        builder.append(", immediateUpdateIntent=");
        builder.append(immediate);
        builder.append(", flexibleUpdateIntent=");
        builder.append(flexible);
        builder.append(", immediateDestructiveUpdateIntent=");
        builder.append(immediateDestructive);
        builder.append(", flexibleDestructiveUpdateIntent=");
        builder.append(flexibleDestructive);
        builder.append("}");
        return builder.toString();
    }
}
