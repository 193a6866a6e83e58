/*
 * Holds one named extra value carrying an int, a string or a boolean. The value is set by one of
 * the typed constructors or read from the child elements of an XML element, and any field the
 * source does not set keeps a marker default.
 */
package com.soldetor.one.model;

import com.melviren.utils.Utils;
import com.soldetor.one.utils.XmlData;

import org.w3c.dom.Element;

public class Extras
{
	public String Name;
	public boolean ValueBoolean;
	public int ValueInt;
	public String ValueString;
	
	/**
	 * Marker for "no int value". The string and boolean constructors store it, and so does a
	 * failed ValueInt parse.
	 */
	private int defaultInt = -9999;
	
	public Extras(String name, int value) 
	{
		this.Name = name;
		this.ValueString = null;
		this.ValueBoolean = false;
		this.ValueInt = value;
	}
	
	public Extras(String name, String value) 
	{
		this.Name = name;
		this.ValueString = value;
		this.ValueBoolean = false;
		this.ValueInt = defaultInt;
	}
	
	public Extras(String name, boolean value) 
	{
		this.Name = name;
		this.ValueString = null;
		this.ValueBoolean = value;
		this.ValueInt = defaultInt;
	}
	
	public Extras(Element i_Node)
	{
		this.Name = XmlData.getElementValue(i_Node.getElementsByTagName("Name").item(0));
		try
		{
			this.ValueBoolean = Utils.ConvertStringToBoolean(XmlData.getElementValue(i_Node.getElementsByTagName("ValueBoolean").item(0)));
		}
		catch (Exception e)
		{}			
		try
		{
			this.ValueInt = Utils.ConvertStringToInt(XmlData.getElementValue(i_Node.getElementsByTagName("ValueInt").item(0)));
		}
		catch (Exception e)
		{
			this.ValueInt = defaultInt;
		}
		try
		{
			this.ValueString = XmlData.getElementValue(i_Node.getElementsByTagName("ValueString").item(0));
			// An empty ValueString element is stored as null, the same as in the constructors that
			// take no string.
			if (ValueString != null && ValueString.length() == 0) ValueString = null;
		}
		catch (Exception e)
		{}				
	}
}
