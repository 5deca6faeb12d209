/*
 * Body of the more-apps call; data stays empty if JSON omits it.
 */
package app.remote;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsResponse {
   public List<AppInfo> data = new ArrayList<>();
}
