package com.melviren.data.entities.firstpage;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Root of the front-page XML: inline ArticlesBySubject children are collected into this public
 * list, which has no getter.
 */
@Root(name="Articles", strict = false)
public class Articles {

    @ElementList(inline=true)
    public List<ArticlesBySubject> articlesBySubject = null;

}
