/*
 * Wraps any non-null Drawable as a Glide resource, and create returns null for a null drawable.
 * recycle releases nothing, and getSize estimates the byte cost from the drawable's intrinsic
 * size.
 */
package t1;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class DefaultDrawableResource extends DrawableResource<Drawable> {

  static Resource<Drawable> create(Drawable drawable) {
    return (drawable != null) ? new DefaultDrawableResource(drawable) : null;
  }

  private DefaultDrawableResource(Drawable drawable) {
    super(drawable);
  }

  @Override
  public Class<Drawable> getResourceClass() {
    return (Class<Drawable>) drawable.getClass();
  }

  @Override
  public void recycle() {
    // Do nothing.
  }

  /**
   * A 100 by 50 drawable gives 20000; one with no intrinsic size reports -1 by -1 and gives 4, and
   * -1 by 50 gives -200, which is raised to 1.
   */
  @Override
  public int getSize() {
    // Return max(1, height x width x 4).
    return Math.max(
        1,
        (int)
            ((drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()) * 4));
  }
}
