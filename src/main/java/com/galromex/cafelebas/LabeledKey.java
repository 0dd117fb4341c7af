/*
 * Pairs a long key with a display label. The key has no setter, and the no-argument constructor
 * leaves it 0 with a null label.
 */
package com.galromex.cafelebas;

public class LabeledKey
{
	private long key;
	private String label;

	public LabeledKey()
	{
	}

	public LabeledKey(long key, String label)
	{
		this.key = key;
		this.label = label;
	}
	
	public String getLabel() {
		return label;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public long getKey() {
		return key;
	}
}
