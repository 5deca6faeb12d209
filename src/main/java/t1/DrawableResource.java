package t1;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import e2.j_2;

import k1.r_2;
import k1.v_2;

/**
 * A simple wrapper class around {@link Drawable} whose {@link #a()} method calls
 * {@link Bitmap#prepareToDraw()} for bitmap-backed wrapped Drawables.
 *
 * @param <T> The type of {@link Drawable} wrapped by this resource.
 */
public abstract class DrawableResource<T extends Drawable> implements v_2<T>, r_2 {
  protected final T drawable;

  public DrawableResource(T drawable) {
    j_2.d(drawable);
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
  public void a() {
    Bitmap bitmap;
    // Any drawable that is neither type returns without doing anything.
    if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else if (drawable instanceof v1.c_2) {
      bitmap = ((v1.c_2) drawable).e();
    } else {
      return;
    }

    bitmap.prepareToDraw();
  }
}
