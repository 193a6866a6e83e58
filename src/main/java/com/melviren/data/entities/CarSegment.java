/*
 * Plain holder of a segment's text, two URLs and an enabled flag, all public and set by callers.
 */
package com.melviren.data.entities;

public class CarSegment {
	public String mText;
	public String mCarURL;
	public String mImageURL;
	public boolean mIsEnabled;
}
