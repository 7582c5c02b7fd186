/*
 * Stores named flag values in a mutable map and reads one boolean flag from it while holding the
 * instance lock.
 */
package app.flags;

import java.util.HashMap;
import java.util.Map;

/**
 * Flag values keyed by name.
 */
public final class ExtractorFlags {

	public final Map<String, Object> flags;

	/**
	 * Initializes class instance.
	 */
	public ExtractorFlags() {
		this.flags = new HashMap<>();
	}

	public final synchronized boolean isUsingExtractorStream() {
		Object value = flags.get("usingExtractorStream");
		// A missing key or a value that is not a Boolean reads as false.
		if (!(value instanceof Boolean)) {
			return false;
		}
		return ((Boolean) value).booleanValue();
	}

}
