package beldalor.photovideomoviemaker;

/**
 * Pairs a numeric category id with its display name.
 */
public class CategoryEntry {
    int categoryId;
    String categoryName;

    public CategoryEntry(int id, String name) {
        categoryId = id;
        categoryName = name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
