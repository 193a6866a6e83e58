/*
 * Lets list items report which of two kinds they are, ROUND or MATCH.
 */
package com.melviren.data.entities;

public interface VideoStreamListObject  {

	public TypeEnum getType();
	
	public enum TypeEnum{
		ROUND,
		MATCH
	}
	
}
