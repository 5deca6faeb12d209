package beldalor.photovideomoviemaker;

/**
 * Pairs a promo image's drawable id with the package of the app it advertises.
 */
public class CategoryEntry {
    int imageId;
    String appPackage;

    public CategoryEntry(int imageId, String appPackage) {
        this.imageId = imageId;
        this.appPackage = appPackage;
    }

    public int getImageId() {
        return imageId;
    }

    public String getAppPackage() {
        return appPackage;
    }
}
