/*
 * Gson model for one category in the category list. Its category_name is sent back as the request
 * field of getStoryFileData to fetch that category's files; category_id and tag map from keys of
 * the same names.
 */
package app.remote;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class StoryCategory implements Serializable {
    @SerializedName("category_id")
    String category_id;
    @SerializedName("category_name")
    String category_name;
    @SerializedName("tag")
    String tag;

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
