/*
 * Gson model for one file in a category's file list. On a tap, the shown activities copy
 * category_image_id into AppUtils.currentFolder, image into mediaUrl and, through getFileTitle,
 * into mediaTitle, and thumb into thumbUrl before opening a download screen.
 */
package app.remote;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class StoryFile implements Serializable {
    @SerializedName("category_image_id")
    String category_image_id;
    @SerializedName("tag")
    String tag;
    @SerializedName("image")
    String image;
    @SerializedName("thumb")
    String thumb;

    public String getCategory_image_id() {
        return category_image_id;
    }

    public void setCategory_image_id(String category_image_id) {
        this.category_image_id = category_image_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
