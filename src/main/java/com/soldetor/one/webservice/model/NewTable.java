/*
 * Plain holder for a table's URL and name.
 */
package com.soldetor.one.webservice.model;

public class NewTable
{
	public String mURL;
	public String mName;	
}
