package com.melviren.data.entities.firstpage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A Glitch entry of the first page's Glitches (the same Title, Image and Url that ParseXml reads).
 */
@Root(name = "Glitch", strict = false)
public class Glitch {

    @Element(name = "Title", required = false)
    public String title;

    @Element(name = "Image", required = false)
    public String image;

    @Element(name = "Url", required = false)
    public String url;
}
