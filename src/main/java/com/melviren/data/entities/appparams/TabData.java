/*
 * Maps one TabData XML element into a tab configuration with Simple XML. With strict = false,
 * unknown child elements are ignored, but each element not marked required = false must be present
 * or deserialization fails. All values, including ID and Priority, stay strings, so numbers must
 * be parsed where they are read.
 */
package com.melviren.data.entities.appparams;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TabData", strict = false)
public class TabData {

	@Element(name = "ID")
	public String iD;
	@Element(name = "Priority")
	public String priority;
	/**
	 * BannerName, TransitionUnit, BannerUnit and URL are the only optional elements, and each
	 * stays null when it is absent from the XML.
	 */
	@Element(name = "BannerName", required = false)
	public String bannerName;
	@Element(name = "InRoataion")
	public String inRoataion;
	/**
	 * Eight image URLs, one for each suffix m, h, xh and xxh, in a plain and an HL variant; all
	 * eight are required.
	 */
	@Element(name = "TabImageURLHL-m")
	public String tabImageURLHLM;
	@Element(name = "TabImageURL-m")
	public String tabImageURLM;
	@Element(name = "TabImageURLHL-h")
	public String tabImageURLHLH;
	@Element(name = "TabImageURL-h")
	public String tabImageURLH;
	@Element(name = "TabImageURLHL-xh")
	public String tabImageURLHLXh;
	@Element(name = "TabImageURL-xh")
	public String tabImageURLXh;
	@Element(name = "TabImageURL-xxh")
	public String tabImageURLXxh;
	@Element(name = "TabImageURLHL-xxh")
	public String tabImageURLHLXxh;
	@Element(name = "TabText")
	public String tabText;
	@Element(name = "TransitionUnit", required = false)
	public String transitionUnit;
	@Element(name = "BannerUnit", required = false)
	public String bannerUnit;
	@Element(name = "URL", required = false)
	public String uRL;
	
	
	
	/**
	 * Getters return the public fields unchanged; the fields can also be read or reassigned
	 * directly.
	 */
	public String getiD() {
		return iD;
	}
	public String getPriority() {
		return priority;
	}
	public String getBannerName() {
		return bannerName;
	}
	public String getInRoataion() {
		return inRoataion;
	}
	public String getTabImageURLHLM() {
		return tabImageURLHLM;
	}
	public String getTabImageURLM() {
		return tabImageURLM;
	}
	public String getTabImageURLHLH() {
		return tabImageURLHLH;
	}
	public String getTabImageURLH() {
		return tabImageURLH;
	}
	public String getTabImageURLHLXh() {
		return tabImageURLHLXh;
	}
	public String getTabImageURLXh() {
		return tabImageURLXh;
	}
	public String getTabImageURLXxh() {
		return tabImageURLXxh;
	}
	public String getTabImageURLHLXxh() {
		return tabImageURLHLXxh;
	}
	public String getTabText() {
		return tabText;
	}
	public String getTransitionUnit() {
		return transitionUnit;
	}
	public String getBannerUnit() {
		return bannerUnit;
	}
	public String getuRL() {
		return uRL;
	}
	
	
	
}
