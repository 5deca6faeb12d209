package t1;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * A simple wrapper class around {@link Drawable} whose {@link #initialize()} method calls
 * {@link Bitmap#prepareToDraw()} for bitmap-backed wrapped Drawables.
 *
 * @param <T> The type of {@link Drawable} wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  protected final T drawable;

  public DrawableResource(T drawable) {
    Preconditions.checkNotNull(drawable);
    this.drawable = drawable;
  }

  @SuppressWarnings("unchecked")
  @Override
  public final T get() {
    // A new instance from the constant state keeps callers from sharing the held drawable's
    // mutable state. Without a constant state, the same instance is handed out.
    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return drawable;
    } else {
      return (T) constantState.newDrawable();
    }
  }

  @Override
  public void initialize() {
    Bitmap bitmap;
    // Any drawable that is neither type returns without doing anything.
    if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else if (drawable instanceof GifDrawable) {
      bitmap = ((GifDrawable) drawable).getFirstFrame();
    } else {
      return;
    }

    bitmap.prepareToDraw();
  }
}
