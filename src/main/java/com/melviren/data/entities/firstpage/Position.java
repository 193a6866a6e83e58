/*
 * Holds a promo's section and index as required XML strings; it is Serializable so it can be
 * written out inside a serialized Itempromoinfo.
 */
package com.melviren.data.entities.firstpage;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class Position implements Serializable{

	@Element(name = "Section")
	public String section;
	@Element(name = "Index")
	public String index;
	
	public String getIndex() {
		return index;
	}
	public String getSection() {
		return section;
	}
	
}
