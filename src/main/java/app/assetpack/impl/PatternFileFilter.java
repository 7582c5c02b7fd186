package app.assetpack.impl;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Shared filter that accepts file names matching {@link Patterns#pattern}.
 */
public final class PatternFileFilter
implements FilenameFilter
{
	public static final FilenameFilter instance = new PatternFileFilter();

	@Override
	public final boolean accept(File dir, String name)
	{
		// matches() needs the whole name to fit the pattern, not just part of it.
		return Patterns.pattern.matcher(name).matches();
	}
	

}
