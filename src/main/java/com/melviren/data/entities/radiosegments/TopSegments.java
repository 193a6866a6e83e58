/*
 * Has the same shape as LatestSegmemts, but for a TopSegments element: a required Subject and a
 * required Articles block of radio articles.
 */
package com.melviren.data.entities.radiosegments;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="TopSegments", strict=false)
public class TopSegments {
	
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
