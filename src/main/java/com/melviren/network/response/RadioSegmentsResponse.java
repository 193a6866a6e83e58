/*
 * Binds the radiosegments XML into a now-playing article plus top and latest segment groups, which
 * are exposed only through getters.
 */
package com.melviren.network.response;

import com.melviren.data.entities.radiosegments.LatestSegmemts;
import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.data.entities.radiosegments.TopSegments;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "radiosegments", strict = false)
public class RadioSegmentsResponse {

    /**
     * All three elements are required by default, so a response missing any of them fails to
     * parse. The fields are package-private and filled by the framework, not set through a
     * constructor.
     */
    @Element(name = "NowPlaying")
    RadioArticle nowPlaying;

    @Element(name = "TopSegments")
    TopSegments topSegments;

    @Element(name = "LatestSegmemts")
    LatestSegmemts latestSegmemts;


    public RadioArticle getNowPlaying() {
        return nowPlaying;
    }

    public TopSegments getTopSegments() {
        return topSegments;
    }

    public LatestSegmemts getLatestSegmemts() {
        return latestSegmemts;
    }
}
