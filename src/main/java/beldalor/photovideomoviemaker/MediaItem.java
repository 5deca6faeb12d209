/*
 * Plain holder for one media entry's image, name, tag and thumb strings, read through getters; the
 * empty constructor sets none of them.
 */
package beldalor.photovideomoviemaker;

public class MediaItem {
    String image;
    String name;
    String tag;
    String thumb;

    public MediaItem() {
    }

    public String getThumb() {
        return thumb;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }
}
