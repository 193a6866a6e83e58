/*
 * Holds one promo entry, either read from XML by Simple XML or built by copying fields from a
 * MiniSitePromos object; the getters simply expose the stored strings. Every annotated element is
 * required, so parsing fails when any of them is absent.
 */
package com.melviren.data.entities.firstpage;

import com.melviren.data.entities.MiniSitePromos;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class Promo implements Serializable{

	private static final long serialVersionUID = -6216122573307492424L;

	@Element(name="ID")
	public String iD;
	
	@Element(name="Index")
	public String index;
	
	@Element(name="ImageURL")
	public String imageURL;
	
	public String getImageUrl430_220() {
		return imageurl_430x220;
	}

	@Element(name="imageurl_430x220")
	public String imageurl_430x220;

	@Element(name="URL")
	public String uRL;

    public Promo() {
    }

    /**
     * Copies the ID, the image URL, the resized image URL and the link from the given promo; index
     * is not copied and stays null.
     */
    public Promo(MiniSitePromos promo) {
        this.iD = promo.ID;
        this.imageURL = promo.mImageUrl;
        this.imageurl_430x220 = promo.getImageUrl430_220();
        this.uRL = promo.mUrl;
    }

	public String getid() {
		return iD;
	}

	public String getImageURL() {
		return imageURL;
	}

	public String getUrl() {
		return uRL;
	}

	public String getIndex() {
		return index;
	}
}
