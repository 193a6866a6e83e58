/*
 * Carries the settings of one menu entry, such as its title, icons, link target and extra values.
 * The values come either straight from the caller or from an XML element, whose child elements are
 * read by tag name. Each Extras child becomes an Extras object built from its own element.
 */
package com.soldetor.one.model;

import com.melviren.utils.Utils;
import com.soldetor.one.utils.XmlData;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MenuConfig
{
	public int Index;
	public String ID;
	public String Title;
	public String Icon;
	public String IconHL;
	public String Url;
	public String IntentClass;
	public String MethodName;
	public boolean IsExternalIcon;
	public ArrayList<Extras> ExtrasList;
	public MenuConfig(
			int Index,
			String ID,
			String Title,
			String Icon,
			String IconHL,
			String Url,
			String IntentClass,
			String MethodName,
			boolean IsExternalIcon,
			ArrayList<Extras> ExtrasList)
	{
		this.Index = Index;
		this.ID = ID;
		this.Title = Title;
		this.Icon = Icon;
		this.IconHL = IconHL;
		this.Url = Url;
		this.IntentClass = IntentClass;
		this.MethodName = MethodName;
		this.IsExternalIcon = IsExternalIcon;
		this.ExtrasList = ExtrasList;
	}
	
	/**
	 * Takes the first element found for each tag name. getElementsByTagName searches all
	 * descendants, not just direct children, so a nested element with the same name can also
	 * match.
	 */
	public MenuConfig(Element i_Node)
	{
		this.Index = Utils.ConvertStringToInt(XmlData.getElementValue(i_Node.getElementsByTagName("Index").item(0)));
		this.ID = XmlData.getElementValue(i_Node.getElementsByTagName("ID").item(0));
		this.Title = XmlData.getElementValue(i_Node.getElementsByTagName("Title").item(0));
		this.Icon = XmlData.getElementValue(i_Node.getElementsByTagName("Icon").item(0));
		this.IconHL = XmlData.getElementValue(i_Node.getElementsByTagName("IconHL").item(0));
		this.IntentClass = XmlData.getElementValue(i_Node.getElementsByTagName("IntentClass").item(0));
		this.Url = XmlData.getElementValue(i_Node.getElementsByTagName("Url").item(0));
		this.MethodName = XmlData.getElementValue(i_Node.getElementsByTagName("MethodName").item(0));
		this.IsExternalIcon = Utils.ConvertStringToBoolean(XmlData.getElementValue(i_Node.getElementsByTagName("IsExternalIcon").item(0)));
		NodeList nodeList = i_Node.getElementsByTagName("Extras");
		
		// With no Extras elements, ExtrasList stays null rather than becoming an empty list, so
		// readers must check it for null.
		if (nodeList != null && nodeList.getLength() > 0)
		{
			this.ExtrasList = new ArrayList<Extras>();
			
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Element e = XmlData.nodeToElement(nodeList.item(i));
				Extras oExtra = new Extras(e);
				this.ExtrasList.add(oExtra);
			}			
		}
	}
}
