/*
 * Holds fixed int constants and two arrays of attribute resource ids; the first two index
 * constants (0 and 1) fit the two-element pairIds, and the other seven (0 to 6) fit the
 * seven-element listIds.
 */
package t;

public final class StyleableIds {
    // Indexes into the attribute arrays below.
    public static final int firstIndex = 0;
    public static final int secondIndex = 1;
    public static final int thirdIndex = 0;
    public static final int fourthIndex = 1;
    public static final int fifthIndex = 2;
    public static final int sixthIndex = 3;
    public static final int seventhIndex = 4;
    public static final int eighthIndex = 5;
    public static final int ninthIndex = 6;

    // Attribute resource id arrays.
    public static final int[] pairIds = {0x7f0301c1, 0x7f0302e5};
    public static final int[] listIds = {
            0x010100b3, 0x7f0301ca, 0x7f0301cb, 0x7f0301cc, 0x7f0301f9, 0x7f030202, 0x7f030203};
}
