package app.providers;

import android.content.Context;

import java.io.File;

/**
 * Storage size calculator.
 */
public final class StorageSizeCalculator {

	public final Context context;

	/**
	 * Initializes class instance.
	 * @param context the {@link Context}.
	 */
	public StorageSizeCalculator(Context context) {
		this.context = context;
	}

	// Sums the lengths of all files below the given file, recursing into directories.
	public static long computeSize(File file) {
		if (!file.isDirectory()) return file.length();
		long size = 0;
		File[] files = file.listFiles();
		// listFiles yields null on an I/O error, so that directory adds 0 instead of failing the
		// whole sum.
		if (files != null) {
			for (File child : files) {
				size += computeSize(child);
			}
		}
		return size;
	}

}
