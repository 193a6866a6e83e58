/*
 * Binds one subject group of articles: a required nested Articles element mapped to Articles_, an
 * optional Subject that stays null when absent, and a required LinkToMoreArticles.
 */
package com.melviren.data.entities.firstpage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="ArticlesBySubject", strict = false)
public class ArticlesBySubject {

	@Element(name = "Articles")
	public Articles_ articles;
	@Element(name = "Subject", required = false)
	public String subject;
	@Element(name = "LinkToMoreArticles")
	public String linkToMoreArticles;

	public String getSubject() {
		return subject;
	}
	
	public String getLinkToMoreArticles() {
		return linkToMoreArticles;
	}

	public Articles_ getArticles() {
		return articles;
	}

}
