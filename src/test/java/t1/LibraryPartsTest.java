/*
 * Robolectric tests cover drawing and resource helpers: ShadowRenderer's arc and linear shadows,
 * ResourceDrawables loading, DrawableResourceDecoder and DrawableResource sizing and copying, and
 * ByteArrayResource. The drawing tests check both how the renderer changes the RectF passed in and
 * which bitmap pixels it paints. They use blank() and alpha readings for the pixel checks.
 */
package t1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.bytes.ByteArrayResource;
import app.shadow.ShadowRenderer;
import beldalor.photovideomoviemaker.R;

/** The library parts: ShadowRenderer, ResourceDrawables, the drawable and byte resources. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * With an identity matrix, shapes are drawn at their RectF coordinates unchanged.
     */
    private static final Matrix IDENTITY = new Matrix();

    /**
     * True when every pixel is 0, the transparent value a fresh ARGB_8888 bitmap starts with.
     */
    private static boolean blank(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void arcShadowGrowsTheRectangleUnlessTheSweepIsNegativeAndSkipsAZeroWidth() {
        ShadowRenderer renderer = new ShadowRenderer();
        Bitmap bitmap = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        RectF dst = new RectF(20, 20, 120, 120);
        // A positive sweep grows the RectF in place by the size 10 on every side, from 20..120 to
        // 10..130, and paints shadow pixels.
        renderer.drawArcShadow(new Canvas(bitmap), IDENTITY, dst, 10, 180, 90);
        assertEquals(new RectF(10, 10, 130, 130), dst);
        assertTrue(!blank(bitmap));

        RectF below = new RectF(20, 20, 120, 120);
        // A negative sweep leaves the rectangle as passed.
        renderer.drawArcShadow(new Canvas(bitmap), IDENTITY, below, 10, 180, -90);
        assertEquals(new RectF(20, 20, 120, 120), below);

        Bitmap empty = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // Left equals right, so the width is zero and the bitmap stays blank.
        RectF flat = new RectF(20, 10, 20, 30);
        renderer.drawArcShadow(new Canvas(empty), IDENTITY, flat, 10, 0, -90);
        assertTrue(blank(empty));
    }

    @Test
    public void linearShadowMovesTheTopUpAndFadesFromOuterThroughMiddleToInner() {
        ShadowRenderer renderer = new ShadowRenderer(Color.BLUE);
        // The renderer built from a color uses a paint whose alpha is 68.
        assertEquals(68, Color.alpha(renderer.getShadowPaint().getColor()));
        Bitmap bitmap = Bitmap.createBitmap(10, 110, Bitmap.Config.ARGB_8888);
        RectF dst = new RectF(0, 10, 10, 100);
        // The top edge moves up by 10, from 10 to 0, and the gradient reads alpha near 0 at the
        // top, near 20 midway and near 68 at row 99. These are matched within 2 or 3 levels, and
        // row 105 below the rectangle stays untouched.
        renderer.drawLinearShadow(new Canvas(bitmap), IDENTITY, dst, 10);
        assertEquals(new RectF(0, 0, 10, 100), dst);
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 0)), 2);
        assertEquals(20, Color.alpha(bitmap.getPixel(5, 50)), 3);
        assertEquals(68, Color.alpha(bitmap.getPixel(5, 99)), 3);
        assertEquals(0, Color.alpha(bitmap.getPixel(5, 105)));
    }

    @Test
    public void resourceDrawablesLoadThisAppsDrawablesAndFallBackToResources() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Both overloads, with a resource context or with a theme, load the 64-pixel loader
        // drawable.
        Drawable plain = ResourceDrawables.load(context, context, R.drawable.loader);
        Drawable themed = ResourceDrawables.load(context, R.drawable.loader, context.getTheme());
        assertEquals(64, plain.getIntrinsicWidth());
        assertEquals(64, themed.getIntrinsicWidth());
        // A drawable of another package resolves through that package's context, while an id with
        // no drawable throws Resources.NotFoundException.
        Context system = context.createPackageContext("android", 0);
        assertNotNull(ResourceDrawables.load(context, system, android.R.drawable.ic_delete));
        try {
            ResourceDrawables.load(context, context, 0x7f7f7f7f);
            fail("a missing drawable loads nowhere");
        } catch (Resources.NotFoundException expected) {
        }
    }

    @Test
    public void drawableResourcesSizeAndHandOut() {
        DrawableResourceDecoder decoder = new DrawableResourceDecoder();
        // A null drawable decodes to null.
        assertNull(decoder.decode(null, 1, 1, new Options()));

        GradientDrawable sized = new GradientDrawable();
        sized.setSize(100, 50);
        // The size is width × height × 4 bytes: 100 × 50 × 4 = 20000; with an intrinsic width of
        // -1 it is 1.
        Resource<Drawable> resource = decoder.decode(sized, 100, 50, new Options());
        assertEquals(20000, resource.getSize());
        GradientDrawable unsized = new GradientDrawable();
        unsized.setSize(-1, 5);
        assertEquals(1, decoder.decode(unsized, 1, 1, new Options()).getSize());

        // get() hands out a new drawable built from the constant state, not the decoded instance.
        Drawable fresh = resource.get();
        assertNotSame(sized, fresh);
        assertTrue(fresh instanceof GradientDrawable);
        Drawable stateless = new Drawable() {
            @Override
            public void draw(Canvas canvas) {
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
            }

            @Override
            public int getOpacity() {
                return PixelFormat.OPAQUE;
            }
        };
        // Drawable.getConstantState returns null unless overridden, so this drawable is handed out
        // as the same instance.
        assertSame(stateless, decoder.decode(stateless, 1, 1, new Options()).get());

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The subclass supplies class, size and recycle; after initialize, get() still yields a
        // BitmapDrawable over the same bitmap.
        DrawableResource<BitmapDrawable> bitmapResource = new DrawableResource<BitmapDrawable>(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap)) {
            @Override
            public Class<BitmapDrawable> getResourceClass() {
                return BitmapDrawable.class;
            }

            @Override
            public int getSize() {
                return 64;
            }

            @Override
            public void recycle() {
            }
        };
        bitmapResource.initialize();
        assertSame(bitmap, bitmapResource.get().getBitmap());
    }

    @Test
    public void byteArrayResourceSharesItsArrayAndCountsItsBytes() {
        byte[] bytes = new byte[]{1, 2, 3};
        ByteArrayResource resource = new ByteArrayResource(bytes);
        // get() returns the caller's array without copying, the size equals its length of 3, and a
        // null array is refused with a NullPointerException.
        assertSame(bytes, resource.get());
        assertSame(resource.get(), resource.get());
        assertEquals(3, resource.getSize());
        try {
            new ByteArrayResource(null);
            fail("null bytes are refused");
        } catch (NullPointerException expected) {
        }
    }
}
