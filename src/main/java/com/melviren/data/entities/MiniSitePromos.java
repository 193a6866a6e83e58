/*
 * Serializable promo entry with an id, an optional mini-site id, a link, an index and two image
 * URLs, built from either an XML element or a Promo. getImageUrl430_220 chooses which image to
 * show, falling back from the 430x220 image to the general one.
 */
package com.melviren.data.entities;

import com.melviren.data.entities.firstpage.Promo;
import com.melviren.utils.Utils;
import com.melviren.utils.WebServiceUtils;

import java.io.Serializable;

import org.w3c.dom.Element;

public class MiniSitePromos implements Serializable {

    private static final long serialVersionUID = 5416682819596217966L;

    public String ID;
	private String MiniSiteID;
	public String mImageUrl;
	public String mUrl;

    private String mImageUrl430_220;
	private int Index;
	
	public MiniSitePromos() {
	}
	
	public MiniSitePromos(Element node) {
		ID = WebServiceUtils.getElementValue(node.getElementsByTagName("ID").item(0));
		if (node.getElementsByTagName("MiniSiteID") != null) {
			MiniSiteID = WebServiceUtils.getElementValue(node.getElementsByTagName("MiniSiteID").item(0));
		}
		
		mImageUrl = WebServiceUtils.getElementValue(node.getElementsByTagName("ImageURL").item(0));
        mImageUrl430_220 = WebServiceUtils.getElementValue(node.getElementsByTagName("imageurl_430x220").item(0));
        mUrl = WebServiceUtils.getElementValue(node.getElementsByTagName("URL").item(0));

        if (mUrl.startsWith("internal:")) {
        	mUrl = mUrl.replaceFirst("internal:", "http:");
        }
        
        if (mUrl.startsWith("external:")) {
        	mUrl = mUrl.replaceFirst("external:", "http:");
        }
        
		Index = Utils.ConvertStringToInt(WebServiceUtils.getElementValue(node.getElementsByTagName("Index").item(0)));
	}
	
	public MiniSitePromos(Promo promo) {
		ID = promo.getid();
		mImageUrl = promo.imageURL;
		mUrl = promo.getUrl();
		MiniSiteID = null;
        mImageUrl430_220 = promo.getImageUrl430_220();
		// Throws NumberFormatException when promo.index is null or not an integer.
		Index = Integer.parseInt(promo.index);
	}

    /**
     * Never returns null: it gives the 430x220 image if valid, else the general image if valid,
     * else an empty string.
     */
    public String getImageUrl430_220() {
        if (Utils.isValidString(mImageUrl430_220)) {
            return mImageUrl430_220;
        } else if (Utils.isValidString(mImageUrl)) {
            return mImageUrl;
        }
        return "";
    }
}
