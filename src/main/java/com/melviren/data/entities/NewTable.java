/*
 * Plain holder of a table's name and URL, both public and unset until assigned.
 */
package com.melviren.data.entities;

public class NewTable {
	public String mName;
	public String mURL;
}
