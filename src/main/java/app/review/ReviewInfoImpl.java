/*
 * Wraps a required PendingIntent as a ReviewInfo, and derives its equality, hash and text form
 * from that intent alone.
 */
package app.review;

import android.app.PendingIntent;

import com.google.android.play.core.review.ReviewInfo;

/**
 * The {@link ReviewInfo} implementation.
 */
public final class ReviewInfoImpl extends ReviewInfo {

	public final PendingIntent pendingIntent;

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof ReviewInfo) {
			ReviewInfo reviewInfo = (ReviewInfo) obj;
			// Only the wrapped intents are compared, so two wrappers around equal intents are
			// equal.
			return pendingIntent.equals(((ReviewInfoImpl) reviewInfo).pendingIntent);
		} else {
			return false;
		}
	}

	/**
	 * Initializes class instance.
	 * @param pendingIntent the {@link PendingIntent}.
	 */
	public ReviewInfoImpl(PendingIntent pendingIntent) {
		if (pendingIntent != null) {
			this.pendingIntent = pendingIntent;
		} else {
			throw new NullPointerException("Null pendingIntent");
		}
	}

	@Override
	public final int hashCode() {
		// The hash depends only on the intent's hash, which keeps it consistent with equals.
		return pendingIntent.hashCode() ^ 1000003;
	}

	@Override
	public final String toString() {
		String valueOf = String.valueOf(pendingIntent);
		// A capacity of 26 covers the 25-character prefix plus the closing brace.
		StringBuilder sb = new StringBuilder(valueOf.length() + 26);
		sb.append("ReviewInfo{pendingIntent=");
		sb.append(valueOf);
		sb.append("}");
		return sb.toString();
	}

}
