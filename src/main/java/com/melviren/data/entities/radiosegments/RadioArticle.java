/*
 * Maps one Article element of a radio segment list with the same fields as NowPlaying: raw string
 * titles, URLs, flags, date and radio details, plus an Itempromoinfo block. The fields are
 * package-private, so code outside the package reaches them only through the getters. Every
 * element is required apart from RadioHighlights, so one missing child fails the parse of the
 * whole article.
 */
package com.melviren.data.entities.radiosegments;

import com.melviren.data.entities.firstpage.Itempromoinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="Article", strict=false)
public class RadioArticle {
	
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
	
	/**
	 * Optional here, unlike in NowPlaying; when the element is absent, the field and
	 * getRadioHighlights stay null.
	 */
	@Element(name="RadioHighlights", required=false)
	String radioHighlights;
	
	@Element(name="ItemPromoInfo")
	Itempromoinfo itempromoinfo;
	
}
