/*
 * Maps the NowPlaying element of the radio feed. It keeps titles, image and article URLs, a date
 * string, flags, and the radio URL, start delta and highlights as raw strings, plus an
 * Itempromoinfo block taken from the first-page entities. Flags such as IsHighlighted, HasVideo
 * and IsLiveRadio are not parsed into booleans, so callers must read their text themselves. Every
 * element here is required, including RadioHighlights, so any missing child makes Simple XML
 * reject the whole element; strict=false only lets unknown extra children through.
 */
package com.melviren.data.entities.radiosegments;

import com.melviren.data.entities.firstpage.Itempromoinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="NowPlaying", strict=false)
public class NowPlaying {
	
	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getRadioTitle() {
		return radioTitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getRadioImageURL() {
		return radioImageURL;
	}

	public String getIsHighlighted() {
		return isHighlighted;
	}

	public String getHasVideo() {
		return hasVideo;
	}

	public String getArticleURL() {
		return articleURL;
	}

	public String getIsPromo() {
		return isPromo;
	}

	public String getArticleDateStr() {
		return articleDateStr;
	}

	public String getRadioURL() {
		return radioURL;
	}

	public String getIsLiveRadio() {
		return isLiveRadio;
	}

	public String getRadioStartDelta() {
		return radioStartDelta;
	}

	public String getRadioHighlights() {
		return radioHighlights;
	}

	public Itempromoinfo getItempromoinfo() {
		return itempromoinfo;
	}

	@Element(name="ID")
	String id;
	
	@Element(name="Title")
	String title;
	
	
	@Element(name="RadioTitle")
	String radioTitle;

	@Element(name="ImageURL")
	String imageUrl;
	
	@Element(name="RadioImageURL")
	String radioImageURL;
	
	@Element(name="IsHighlighted")
	String isHighlighted;
	
	@Element(name="HasVideo")
	String hasVideo;
	
	@Element(name="ArticleURL")
	String articleURL;
	
	@Element(name="IsPromo")
	String isPromo;
	
	@Element(name="ArticleDateStr")
	String articleDateStr;
	
	@Element(name="RadioURL")
	String radioURL;
	
	@Element(name="IsLiveRadio")
	String isLiveRadio;
	
	@Element(name="RadioStartDelta")
	String radioStartDelta;
	
	@Element(name="RadioHighlights")
	String radioHighlights;
	
	@Element(name="ItemPromoInfo")
	Itempromoinfo itempromoinfo;
	
}
