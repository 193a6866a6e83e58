/*
 * Pairs a subject heading with its articles; the constructor replaces the default empty list with
 * the one passed in, even if that is null.
 */
package com.soldetor.one.webservice.model;

import com.melviren.data.entities.firstpage.Article;
import java.util.ArrayList;
import java.util.List;

public class ArticleBySubject {
	public String subject;
	public List<Article> articles = new ArrayList<Article>();
	
	public ArticleBySubject(String subject, List<Article> articles) {
		this.subject = subject;
		this.articles = articles;
	}
	
}
