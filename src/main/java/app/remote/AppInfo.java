/*
 * Gson model for one entry of the more-apps list, each field filled from the JSON key named in its
 * SerializedName annotation. A key missing from the JSON leaves its field null, and the getters
 * and setters only read and write the fields.
 */
package app.remote;

import com.google.gson.annotations.SerializedName;

public class AppInfo {

    @SerializedName("appa_name")
    private String appa_name;

    @SerializedName("package_name")
    private String package_name;


    @SerializedName("app_icon")
    private String app_icon;

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }

    public String getAppa_name() {
        return appa_name;
    }

    public void setAppa_name(String appa_name) {
        this.appa_name = appa_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

}
