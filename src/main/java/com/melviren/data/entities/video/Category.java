/*
 * Simple XML maps a Category's ID, Name and ImageURL children onto the fields; strict = false
 * skips unknown children and required = false leaves an absent one null.
 */
package com.melviren.data.entities.video;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One VOD category, an entry of VODCategories.
 */
@Root(name = "Category", strict = false)
public class Category {

    @Element(name = "ID", required = false)
    String id;
    @Element(name = "Name", required = false)
    String name;
    @Element(name = "ImageURL", required = false)
    String imageUrl;

    /**
     * The no-argument constructor lets the XML library create the object before filling its
     * fields.
     */
    public Category() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
