/*
 * Maps the Articles element nested inside each subject group; its inline article children become
 * Article objects in a single list.
 */
package com.melviren.data.entities.firstpage;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root (name="Articles", strict = false)
public class Articles_ {

    @ElementList(inline=true, name="article")
    public List<Article> article = null;

	public List<Article> getArticle() {
		return article;
	}
	
}
