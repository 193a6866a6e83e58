/*
 * Carries a share text and headline between Android components as a Parcelable. A static helper
 * builds a video share link by putting a video id into a URL template read from AppParamsManager.
 */
package com.melviren.data.entities;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.melviren.application.AppParamsManager;
import com.melviren.utils.Utils;

public class ShareObject implements Parcelable{
	
	private String content;
	private String headline;
	
	public ShareObject (final String content, final String headline){
		setContent(content);
		setHeadline(headline);
	}
	
	/**
	 * Returns the template with every ___VIDEOID___ replaced by videoId. It returns an empty
	 * string when the template is null, when it lacks the placeholder, or when any exception is
	 * thrown, such as a null videoId reaching replace.
	 */
	public static String getVideoUrlForSharingFromId (final Context context, final String videoId){
		String videoUrlForSharing = "";
		try {
			String shareVideoUrlTemplate = AppParamsManager.getInstance().getShareVideoUrl();
			if (shareVideoUrlTemplate != null && Utils.isStringContainsIgnoreCase(shareVideoUrlTemplate, "___VIDEOID___")) {
				videoUrlForSharing = shareVideoUrlTemplate.replace("___VIDEOID___", videoId);
			}
		} catch (Exception e) {
		}
		return videoUrlForSharing;
	}
	
	public String getContent() {
		return content;
	}
	
	private void setContent(final String content) {
		this.content = content;
	}
	
	public String getHeadline() {
		return headline;
	}
	
	private void setHeadline(final String headline) {
		this.headline = headline;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Content is written first and headline second; the Parcel constructor reads them in that
		// same order, so the two must change together.
		dest.writeString(content);
		dest.writeString(headline);
	}
	
	public static final Parcelable.Creator<ShareObject> CREATOR = new Parcelable.Creator<ShareObject>() {
		public ShareObject createFromParcel(Parcel in) {
			return new ShareObject(in);
		}

		public ShareObject[] newArray(int size) {
			return new ShareObject[size];
		}
	};
	
	private ShareObject(Parcel in) {
		content = in.readString();
		headline = in.readString();
	}
	
}
