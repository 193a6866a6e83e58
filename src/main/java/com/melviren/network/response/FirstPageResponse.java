/*
 * Binds the first-page XML response, pairing nested AppParams, Articles and Glitches objects with
 * several plain text fields.
 */
package com.melviren.network.response;

import com.melviren.data.entities.firstpage.AppParams;
import com.melviren.data.entities.firstpage.Articles;
import com.melviren.data.entities.firstpage.Glitches;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * No annotation sets required = false, so Simple treats every element as mandatory and throws if
 * any one is missing. Extra unknown elements are ignored because strict is false.
 */
@Root(name = "FirstPageResponse", strict = false)
public class FirstPageResponse {

    @Element(name = "AppDownloadUrl")
    public String appDownloadUrl;

    @Element(name = "AppParams")
    public AppParams appParams;

    @Element(name = "Articles")
    public Articles articles;

    @Element(name = "BroadcastPromotions")
    public String broadcastPromotions;

    @Element(name = "Glitches")
    public Glitches glitches;

    @Element(name = "MainArticleBackgroundColor")
    public String mainArticleBackgroundColor;

    @Element(name = "Subjects")
    public String subjects;

    @Element(name = "UpdateMessage")
    public String updateMessage;

    @Element(name = "VersionNumber")
    public String versionNumber;

}
