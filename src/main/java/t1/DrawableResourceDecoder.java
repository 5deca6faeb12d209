/*
 * Accepts every Drawable source and ignores width, height and options, handing the source to
 * DefaultDrawableResource.create, so a null source decodes to null.
 */
package t1;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/** A {@link ResourceDecoder} that wraps {@link Drawable}s as they are. */
public class DrawableResourceDecoder implements ResourceDecoder<Drawable, Drawable> {

  @Override
  public boolean handles(Drawable source, Options options) {
    return true;
  }

  @Override
  public Resource<Drawable> decode(Drawable source, int width, int height, Options options) {
    return DefaultDrawableResource.create(source);
  }
}
