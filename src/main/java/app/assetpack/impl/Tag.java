/*
 * Immutable pairing of an integer priority with a string label.
 */
package app.assetpack.impl;

public class Tag
{
	public final int priority;
	public final String label;
	
	public Tag(int priority, String label)
	{
		this.priority = priority;
		this.label = label;
	}
	

}
