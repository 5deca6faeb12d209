package t;

/**
 * Static final, so uses are inlined and callers must be recompiled after a change.
 */
public final class ThemeIds {
    // Resource id constant.
    public static final int themeId = 0x7f0f02d3;
}
