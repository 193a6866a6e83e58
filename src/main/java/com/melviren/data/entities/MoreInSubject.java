/*
 * Pairs a title with a URL; the constructor overwrites the "" initial values, so a null argument
 * is stored as null.
 */
package com.melviren.data.entities;

public class MoreInSubject {

	private String mTitle = "";
	private String mUrl = "";

	public MoreInSubject(String i_Title, String i_Url) {
		this.mTitle = i_Title;
		this.mUrl = i_Url;
	}

	public String getUrl() {
		return mUrl;
	}
	public String getMoreTitle() {
		return mTitle;
	}
}
