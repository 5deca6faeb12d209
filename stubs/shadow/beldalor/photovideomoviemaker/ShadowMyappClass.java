// Stand-in for the native library "native-lib" under Robolectric: a shadow of MyappClass whose
// native methods answer from a setting instead. It decodes nothing and holds no hidden string.
package beldalor.photovideomoviemaker;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(MyappClass.class)
public class ShadowMyappClass extends ShadowApplication {
    /** The system property that holds the story server's base URL, ending in "/". */
    public static final String SERVER_URL = "story.server.url";

    @Implementation
    protected String stringFromJNIPath() {
        return System.getProperty(SERVER_URL);
    }

    /** Where, under the base URL, the server keeps the app icons (in "splashapp/"). */
    @Implementation
    protected String stringFromJNIAppDataImagePath() {
        return "appdata/";
    }
}
