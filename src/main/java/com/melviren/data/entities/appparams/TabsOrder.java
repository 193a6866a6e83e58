/*
 * Root of the tab order XML: inline = true collects every TabData child sitting directly under
 * TabsOrder into one list, with no wrapper element.
 */
package com.melviren.data.entities.appparams;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="TabsOrder", strict = false)
public class TabsOrder {

   
    @ElementList(inline=true, name="TabData")
    public List<TabData> tabData = null;

    public List<TabData> getTabData() {
    	return tabData;
    }
}
