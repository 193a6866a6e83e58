/*
 * Root of the Glitches XML: inline = true gathers every Glitch child element directly into one
 * list, with no wrapper element.
 */
package com.melviren.data.entities.firstpage;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Glitches", strict = false)
public class Glitches {

    @ElementList(inline=true, name="Glitch")
    public List<Glitch> glitch = null;

    public List<Glitch> getGlitch() {
    	return glitch;
    }

	
}
