/*
 * Body of the category call. Callers use it only when status is the string "true" and data is
 * non-empty; data maps into categoryDetails, which stays null if that key is absent.
 */
package app.remote;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class CategoryResponse implements Serializable {
    @SerializedName("status")
    String status;

    @SerializedName("data")
    ArrayList<StoryCategory> categoryDetails;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<StoryCategory> getCategoryDetails() {
        return categoryDetails;
    }

    public void setCategoryDetails(ArrayList<StoryCategory> categoryDetails) {
        this.categoryDetails = categoryDetails;
    }

}
