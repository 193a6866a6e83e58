/*
 * Binds a promo's ID, image URL, target URL and index from XML. All four elements are required and
 * are kept as strings, including Index.
 */
package com.melviren.data.entities.appparams;

import org.simpleframework.xml.Element;

public class TopPromo {

	@Element(name = "ID")
	public String iD;
	@Element(name = "ImageURL")
	public String imageURL;
	@Element(name = "URL")
	public String uRL;
	@Element(name = "Index")
	public String index;
	
	public String getiD() {
		return iD;
	}
	public String getImageURL() {
		return imageURL;
	}
	public String getuRL() {
		return uRL;
	}
	public String getIndex() {
		return index;
	}
	

}
