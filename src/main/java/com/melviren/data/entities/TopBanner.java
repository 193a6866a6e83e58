/*
 * Holds a banner's image URL, its click action and a display window whose bounds are in seconds.
 */
package com.melviren.data.entities;

public class TopBanner {

	private String mImageUrl;
	private String mClickAction;
	private long mStartTime;
	private long mEndTime;
	
	public TopBanner() {}
	
	public TopBanner(String imageUrl, String clickAction, long startTime, long endTime) {
		super();
		
		this.mImageUrl = imageUrl;
		this.mClickAction = clickAction;
		this.mStartTime = startTime;
		this.mEndTime = endTime;
	}
	
	/**
	 * Both bounds are exclusive: with start 100 and end 200, a clock reading of 100 or 200 seconds
	 * gives false, and 150 gives true.
	 */
	public boolean isBannerInTimeRange() {
		long nowTime = System.currentTimeMillis() / 1000;
		
		return nowTime > mStartTime && nowTime < mEndTime;
	}
	
	public String getImageUrl() {
		return mImageUrl;
	}

	public String getClickAction() {
		return mClickAction;
	}
	
}
