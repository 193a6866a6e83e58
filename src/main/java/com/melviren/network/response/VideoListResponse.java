/*
 * Parses a Videos root into a list of Video entries plus a version attribute.
 */
package com.melviren.network.response;

import com.melviren.data.entities.video.Video;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "Videos", strict = false)
public class VideoListResponse {

    @ElementList(inline = true, required = false)
    private List<Video> videoList;

    /**
     * The ver attribute is required by default, so a Videos element without it fails to parse; no
     * getter exposes it.
     */
    @Attribute
    String ver;

    public List<Video> getVideoList() {
        return videoList;
    }
}
