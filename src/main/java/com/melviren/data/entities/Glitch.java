/*
 * An Article subtype that keeps its own title and image. It overrides the title getter and setter
 * so that both use the local field instead of Article's.
 */
package com.melviren.data.entities;

import com.melviren.data.entities.firstpage.Article;

public class Glitch extends Article {

    private String title;

    private String image;

    /**
     * This class is based on {@link com.melviren.data.entities.firstpage.Article},
     * with its own title and image.
     */
    public Glitch(String itemID, String iTitle, String iImageURL, String urlTarget) {
        // Of the caller's arguments, only itemID and urlTarget reach Article; every other slot
        // gets a fixed empty string, null, "false" or false.
        super(itemID, "", "", "", "", "", null, "false", "false", null, false, urlTarget ,"" , "", "","", "", null, false, "","");

        this.title = iTitle;
        this.image = iImageURL;
    }

    @Override
    public String getTitleAccordingToType() {
        return title;
    }

    @Override
     public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
