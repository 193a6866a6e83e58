/*
 * Collects the Article children, which appear inline, into one list; the getter returns that list
 * as is.
 */
package com.melviren.data.entities.radiosegments;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="Articles", strict=false)
public class RadioArticles {
	
	@ElementList(inline = true, name = "Article")
	public List<RadioArticle> article;

	/**
	 * @return the article
	 */
	public List<RadioArticle> getArticle() {
		return article;
	}
	
}
