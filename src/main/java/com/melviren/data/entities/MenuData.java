/*
 * Builds one menu tab's settings from either an XML element or a TabData object: id, priority,
 * text, link, banner and transition names, a rotation flag, and image URLs in four size tiers,
 * each with an HL variant. Both constructors pass the URL through
 * SendData.injectPushParamsIfNeeded. Later, getUrl fills an empty device id with the Pushwoosh
 * hardware id once one is available.
 */
package com.melviren.data.entities;

import com.melviren.data.entities.appparams.TabData;
import com.melviren.notifications.SendData;
import com.melviren.utils.Utils;
import com.melviren.utils.WebServiceUtils;
import com.pushwoosh.Pushwoosh;

import org.w3c.dom.Element;

public class MenuData {
	public String ID;
	public String TransitionUnit;
	public String TabText;
	private String URL;
    public String BannerName;
    public String BannerUnit;

    public boolean InRoataion;
	public String TabImageURL_m;
	public String TabImageURL_h;
	public String TabImageURL_xh;
	public String TabImageURL_xxh;
	public String TabImageURLHL_m;
	public String TabImageURLHL_h;
	public String TabImageURLHL_xh;
	public String TabImageURLHL_xxh;
	
	public int Priority;

	public MenuData() {
	}
	
	/**
	 * Each value is the text of the first element with that tag name, read through
	 * WebServiceUtils.getElementValue; NodeList.item(0) gives null when the tag is absent.
	 */
	public MenuData(Element node) {
		ID = WebServiceUtils.getElementValue(node.getElementsByTagName("ID").item(0));		
        // Here priority goes through Utils.ConvertStringToInt, whereas the TabData constructor
        // uses Integer.parseInt.
        Priority = Utils.ConvertStringToInt(WebServiceUtils
                        .getElementValue(node.getElementsByTagName("Priority").item(0)));
        BannerName = WebServiceUtils
                        .getElementValue(node.getElementsByTagName("BannerName").item(0));
        
        // Set before the try so that any exception while reading or converting the flag leaves it
        // false; the stack trace is printed and construction goes on.
        InRoataion = false;
        
        try {
        	InRoataion = Utils.ConvertStringToBoolean(WebServiceUtils.getElementValue(node.getElementsByTagName("InRoataion").item(0)));

		} catch (Exception e) {
			e.printStackTrace();
		}

        TabImageURLHL_m = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURLHL-m").item(0));
        TabImageURL_m = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURL-m").item(0));
        TabImageURLHL_h = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURLHL-h").item(0));
        TabImageURL_h = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURL-h").item(0));
        TabImageURLHL_xh = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURLHL-xh").item(0));
        TabImageURL_xh = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURL-xh").item(0));
        TabImageURLHL_xxh = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURLHL-xxh").item(0));
        TabImageURL_xxh = WebServiceUtils.getElementValue(node.getElementsByTagName("TabImageURL-xxh").item(0));
		TabText = WebServiceUtils.getElementValue(node.getElementsByTagName("TabText").item(0));
		URL = WebServiceUtils.getElementValue(node.getElementsByTagName("URL").item(0));
		URL = SendData.injectPushParamsIfNeeded(URL);
        BannerUnit = WebServiceUtils.getElementValue(node.getElementsByTagName("BannerUnit").item(0));
        TransitionUnit = WebServiceUtils.getElementValue(node.getElementsByTagName("TransitionUnit").item(0));
	}

    /**
     * Fills the same fields as the XML constructor, taken from TabData getters.
     */
    public MenuData(TabData tabData) {
        ID = tabData.getiD();
        // Throws NumberFormatException when the priority text is null or not an integer, which
        // ends construction.
        Priority = Integer.parseInt(tabData.getPriority());
        BannerName = tabData.getBannerName();

        InRoataion = false;

        try {
            InRoataion = Utils.ConvertStringToBoolean(tabData.getInRoataion());

        } catch (Exception e) {
            e.printStackTrace();
        }
        TabImageURLHL_m = tabData.getTabImageURLHLM();
        TabImageURL_m = tabData.getTabImageURLM();
        TabImageURLHL_h = tabData.getTabImageURLHLH();
        TabImageURL_h = tabData.getTabImageURLH();
        TabImageURLHL_xh = tabData.getTabImageURLHLXh();
        TabImageURL_xh = tabData.getTabImageURLXh();
        TabImageURLHL_xxh = tabData.getTabImageURLHLXxh();
        TabImageURL_xxh = tabData.getTabImageURLXxh();
        TabText = tabData.getTabText();
        URL = tabData.getuRL();
        URL = SendData.injectPushParamsIfNeeded(URL);
        BannerUnit = tabData.getBannerUnit();
        TransitionUnit = tabData.getTransitionUnit();
    }

	/**
	 * If the stored URL has an empty deviceid parameter and Pushwoosh reports a hardware id that
	 * passes Utils.isValidString, the id is filled in and stored, so later calls return it without
	 * replacing again. For "a?deviceid=&x=1" and id "H1", the URL becomes "a?deviceid=H1&x=1".
	 * Without a valid id, the URL is returned unchanged and the check runs again on the next call.
	 */
	public String getUrl() {
		if (Utils.isValidString(URL) && URL.contains("deviceid=&")) {
			if (Utils.isValidString(Pushwoosh.getInstance().getHwid())) {
				URL = URL.replace("deviceid=&", "deviceid=" + Pushwoosh.getInstance().getHwid() + "&");
			}
		}
		return URL;
	}
}
