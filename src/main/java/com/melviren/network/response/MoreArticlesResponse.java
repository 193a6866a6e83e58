/*
 * Holds the Article entries parsed from an XML response.
 */
package com.melviren.network.response;

import com.melviren.data.entities.firstpage.Article;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;

public class MoreArticlesResponse {


    @ElementList(inline = true, name = "article")
    public ArrayList<Article> article;

    /**
     * Returns the field itself, so changes a caller makes to the list are seen through this
     * response.
     */
    public ArrayList<Article> getArticles(){
        return article;
    }
}
