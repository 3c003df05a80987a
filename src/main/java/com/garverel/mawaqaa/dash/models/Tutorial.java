/*
 * Wraps the "Content" JSON array as a list that Gson fills; the list is null when the key is
 * missing.
 */
package com.garverel.mawaqaa.dash.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Tutorial {

    @SerializedName("Content")
    @Expose
    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

}
