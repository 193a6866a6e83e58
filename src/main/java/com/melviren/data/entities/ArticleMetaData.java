/*
 * Serializable, Gson-mapped value holding an article's title, URL and optional type; the
 * two-argument constructor leaves the type null.
 */
package com.melviren.data.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArticleMetaData implements Serializable{
	
	private static final long serialVersionUID = -449114190850404869L;
	/**
	 * SerializedName fixes each JSON key to the field's own name, and Expose lets Gson include the
	 * field when it is set to skip unexposed fields.
	 */
	@SerializedName("mTitle")
	@Expose
	private String mTitle;
	@SerializedName("mUrl")
	@Expose
	private String mUrl;
	@SerializedName("mType")
	@Expose
	private String mType;
	
	public ArticleMetaData(String iTitle, String iUrl) {
		this.mTitle = iTitle;
		this.mUrl = iUrl;
	}
	
	public ArticleMetaData(String iTitle, String iUrl, String iType) {
		this.mTitle = iTitle;
		this.mUrl = iUrl;
		this.mType = iType;
	}

	/**
	 * Returns the stored title; the type is not consulted.
	 */
	public String getTitleAccordingToType(){
	return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}
	public String getType() {
		return mType;
	}
	
}
