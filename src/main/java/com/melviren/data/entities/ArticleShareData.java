/*
 * Holds what the share panel needs, set once by the constructor; with no setters, each getter
 * returns exactly the value passed in, and a null argument stays null.
 */
package com.melviren.data.entities;

import com.melviren.data.entities.firstpage.Article;

/**
 * What the share panel shares: title, URL and the article type.
 */
public class ArticleShareData {

	private String title;
	private String url;
	private Article.ArticleType articleType;

	public ArticleShareData(String title, String url, Article.ArticleType articleType) {
		this.title = title;
		this.url = url;
		this.articleType = articleType;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public Article.ArticleType getArticleType() {
		return articleType;
	}
}
