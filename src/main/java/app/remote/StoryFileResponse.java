/*
 * Body of the file-list call, used only when status is "true" and data holds at least one entry;
 * data maps into fileDetails.
 */
package app.remote;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class StoryFileResponse implements Serializable {
    @SerializedName("status")
    String status;

    @SerializedName("data")
    ArrayList<StoryFile> fileDetails;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<StoryFile> getFileDetails() {
        return fileDetails;
    }

    public void setFileDetails(ArrayList<StoryFile> fileDetails) {
        this.fileDetails = fileDetails;
    }
}
