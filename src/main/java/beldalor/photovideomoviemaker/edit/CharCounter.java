package beldalor.photovideomoviemaker.edit;

/**
 * Counts the characters typed into a bubble's text.
 */
public class CharCounter {
    /**
     * Counts code points, so a character outside the basic plane counts once.
     */
    public static long count(CharSequence text) {
        return Character.codePointCount(text, 0, text.length());
    }
}
