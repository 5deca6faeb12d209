/*
 * Loads a drawable by resource id, first through AppCompatResources using a context themed with
 * the given theme, then through ResourcesCompat with the given theme or the resource context's own
 * theme. The static useNative flag is shared by every call: after a NoClassDefFoundError it turns
 * off the AppCompat path for the rest of the process.
 */
package t1;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.res.ResourcesCompat;

public final class ResourceDrawables {
  // Cleared once the compat loader turns out to be unavailable.
  private static volatile boolean useNative = true;

  public static Drawable load(
      Context context, int resId, Resources.Theme theme) {
    return loadInternal(context, context, resId, theme);
  }

  public static Drawable load(
      Context context, Context resourceContext, int resId) {
    // No theme is passed, so both the AppCompat path and the fallback use resourceContext's own
    // theme.
    return loadInternal(context, resourceContext, resId, null /*theme*/);
  }

  private static Drawable loadInternal(
      Context context,
      Context resourceContext,
      int resId,
      Resources.Theme theme) {
    try {
      if (useNative) {
        return loadFromCompat(resourceContext, resId, theme);
      }
    } catch (NoClassDefFoundError e) {
      // volatile so other threads see the change; no code sets the flag back to true.
      useNative = false;
    } catch (IllegalStateException e) {
      // When both contexts belong to the same package the error is rethrown; a resource context
      // from another package loads through ContextCompat instead.
      if (context.getPackageName().equals(resourceContext.getPackageName())) {
        throw e;
      }
      return androidx.core.content.ContextCompat.getDrawable(resourceContext, resId);
    } catch (Resources.NotFoundException e) {
      // Fall back to loading through Resources below.
    }
    return loadFromResources(
        resourceContext, resId, theme == null ? resourceContext.getTheme() : theme);
  }

  private static Drawable loadFromResources(
      Context context, int resId, Resources.Theme theme) {
    return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
  }

  private static Drawable loadFromCompat(
      Context context, int resId, Resources.Theme theme) {
    // Wrapped only when a theme is given, so AppCompat resolves theme attributes against that
    // theme.
    Context themedContext = theme != null ? new ContextThemeWrapper(context, theme) : context;
    return AppCompatResources.getDrawable(themedContext, resId);
  }
}
