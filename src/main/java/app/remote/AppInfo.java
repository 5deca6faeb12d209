package app.remote;

import y3.c_2;

/**
 * Entry of the more-apps list. Each annotation string is identical to its field name, including
 * the spelling appa_name.
 */
public class AppInfo {

    @c_2("appa_name")
    private String appa_name;

    @c_2("package_name")
    private String package_name;


    @c_2("app_icon")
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
