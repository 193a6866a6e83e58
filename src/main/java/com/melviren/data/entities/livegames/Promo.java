/*
 * Maps a Promo element inside a live game to an ID, two image URLs, a link and an index, all kept
 * as strings. Every element is required, so a Promo missing any of them makes the parse fail;
 * strict=false only tolerates extra elements.
 */
package com.melviren.data.entities.livegames;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Promo", strict = false)
public class Promo {

	@Element(name = "ID")
	public String iD;

	@Element(name = "ImageURL")
	public String imageURL;

	@Element(name = "ImageURL2")
	public String imageURL2;

	@Element(name = "URL")
	public String urL;

	@Element(name = "Index")
	public String index;

	/**
	 * 
	 * @return The iD
	 */
	public String getiD() {
		return iD;
	}

	/**
	 * 
	 * @return The imageURL
	 */
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * 
	 * @return The imageURL2
	 */
	public String getImageURL2() {
		return imageURL2;
	}

	/**
	 * 
	 * @return The urL
	 */
	public String getUrL() {
		return urL;
	}

	/**
	 * 
	 * @return The index
	 */
	public String getIndex() {
		return index;
	}
}
