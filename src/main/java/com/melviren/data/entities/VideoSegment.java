/*
 * Mutable holder for one video item: its id, video URL, image URL and title, all set by the
 * constructor and each replaceable through a setter.
 */
package com.melviren.data.entities;

public class VideoSegment {
	
	private String mId;
	private String mVideoURL;
	private String mImageURL;
	private String mTitle;
	
	public VideoSegment(String id, String videoURL, String imageURL, String title) {
		super();
		this.mId = id;
		this.mVideoURL = videoURL;
		this.mImageURL = imageURL;
		this.mTitle = title;
	}

	/**
	 * Returns the stored title as it is, with no fallback when it is null or empty.
	 */
	public String getTitleAccordingToType() {
		return mTitle;
	}
	
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public String getId() {
		return mId;
	}


	public void setId(String id) {
		this.mId = id;
	}


	public String getVideoURL() {
		return mVideoURL;
	}


	public void setVideoURL(String videoURL) {
		this.mVideoURL = videoURL;
	}


	public String getImageURL() {
		return mImageURL;
	}


	public void setImageURL(String imageURL) {
		this.mImageURL = imageURL;
	}
	
}
