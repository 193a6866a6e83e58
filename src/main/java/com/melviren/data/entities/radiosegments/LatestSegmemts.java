/*
 * Maps a LatestSegmemts element to a required subject string and a required Articles block that
 * holds the radio article list.
 */
package com.melviren.data.entities.radiosegments;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="LatestSegmemts", strict=false)
public class LatestSegmemts {
	
	@Element(name="Subject")
	String subject;
	
	@Element(name="Articles")
	public RadioArticles articles;
	

	/**
	 * @return the articles
	 */
	public RadioArticles getArticles() {
		return articles;
	}

	
	public String getSubject() {
		return subject;
	}


}
