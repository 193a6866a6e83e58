/*
 * Plain holder for a video's URL, ID, title and image URL.
 */
package com.soldetor.one.webservice.model;

public class VideoSegment
{
	public String mVideoURL;
	public String mId;
	public String mTitle;
	public String mImageURL;
}
