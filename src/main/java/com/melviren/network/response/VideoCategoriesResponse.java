/*
 * Parses the VODCategories root into a list of Category entries.
 */
package com.melviren.network.response;

import com.melviren.data.entities.video.Category;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "VODCategories", strict = false)
public class VideoCategoriesResponse {

    /**
     * Inline with required = false: categories sit directly under the root, and when none are
     * present the field stays null rather than an empty list.
     */
    @ElementList(inline = true, required = false)
    private List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }
}
