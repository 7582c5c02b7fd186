package app.flags;

/**
 * Holds the shared {@link ExtractorFlagsProvider}.
 */
public final class FlagsHolder {

	public static final ExtractorFlagsProvider sharedFlagsProvider;

	static {
		// One provider is shared across the process, created when FlagsHolder is first
		// initialized.
		sharedFlagsProvider = new ExtractorFlagsProvider();
	}

}
