/*
 * Paints soft shadow edges: drawArcShadow fills corner wedges with a radial gradient and
 * drawLinearShadow fills straight sides with a linear one. Both fade from innerColor through
 * middleColor to fully transparent outerColor, all three derived from one shadow color. Each draw
 * is transformed by a caller-supplied Matrix, and both methods change the RectF they receive.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
    /**
     * Alpha values on the 0 to 255 scale applied to the shadow color for the inner and middle
     * gradient stops.
     */
    private static final int COLOR_DRAW_ALPHA = 68;
    private static final int COLOR_DRAW_MIDDLE_ALPHA = 20;
    /**
     * These arrays are static, so every instance shares them and each draw overwrites them before
     * building its shader.
     */
    private static final int[] radialColors = new int[4];
    /**
     * Entries 1 and 2 are rewritten per arc from the shadow radius; entries 0 and 3 stay at 0 and
     * 1.
     */
    private static final float[] radialStops = new float[]{0.0f, 0.0f, .5f, 1f};
    private Paint erasePaint;
    private final Path arcPath;
    private final Paint radialPaint;
    /**
     * A linear gradient for drawing the rectangular portions
     */
    private static final int[] linearColors = new int[3];
    private final Paint linearPaint;
    private static final float[] linearStops = new float[]{0.0f, .5f, 1f};
    private final Paint shadowPaint;
    private int innerColor;
    private int middleColor;
    private int outerColor;

    /**
     * Constructor with default shadow color {@link Color#BLACK}.
     */
    public ShadowRenderer() {
        this(Color.BLACK);
    }

    /**
     * Constructor with custom shadow color.
     */
    public ShadowRenderer(int shadowColor) {
        arcPath = new Path();
        erasePaint = new Paint();
        shadowPaint = new Paint();

        // Must follow the creation of shadowPaint, because setShadowColor writes its color.
        setShadowColor(shadowColor);

        erasePaint.setColor(Color.TRANSPARENT);

        // Initialize the gradient paints for drawing the shadow sides and edges
        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        // Copies the dither flag and fill style already set on radialPaint, so both gradient
        // paints render alike.
        linearPaint = new Paint(radialPaint);
    }

    public void drawArcShadow(
            Canvas canvas, Matrix shadowRotation, RectF dst, int shadowRadius, float startAngle, float sweepAngle) {
        // A negative sweep reverses the colors and skips the wedge path, inset and clipping, so
        // innerColor sits at the rim and the gradient fades toward the center.
        final boolean drawTopShadowBelowElevation = sweepAngle < 0;
        final Path arcPath = this.arcPath;
        if (drawTopShadowBelowElevation) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = outerColor;
            radialColors[2] = middleColor;
            radialColors[3] = innerColor;
        } else {
            // The wedge of the shape itself is taken from dst before it is enlarged, and is later
            // cut out so only the band outside it is shaded.
            arcPath.rewind();
            arcPath.moveTo(dst.centerX(), dst.centerY());
            arcPath.arcTo(dst, startAngle, sweepAngle);
            arcPath.close();

            // Grows dst by shadowRadius on every side; the caller's rectangle changes too.
            float inset = -shadowRadius;
            dst.inset(inset, inset);

            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = innerColor;
            radialColors[2] = middleColor;
            radialColors[3] = outerColor;
        }
        // An empty or inverted rectangle gives a radius of zero or less and nothing is drawn.
        final float radius = dst.width() / 2f;
        if (radius <= 0f) {
            return;
        }

        // Gradient percentages of when inner, middle and outer colors are used.
        final float innerPercent = 1.0f - shadowRadius / radius;

        // Puts innerColor exactly at the shape's own edge: an enlarged width of 40 with
        // shadowRadius 8 gives radius 20, innerPercent 0.6 and stops 0, 0.6, 0.8, 1.
        radialStops[1] = innerPercent;
        radialStops[2] = innerPercent + (1 - innerPercent) / 2;

        RadialGradient radialGradient =
                new RadialGradient(
                        dst.centerX(), dst.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(radialGradient);
        canvas.save();
        canvas.concat(shadowRotation);
        // Stretches the circular gradient to the rectangle's aspect; 40 wide by 20 high scales y
        // by 0.5.
        canvas.scale(1, dst.height() / dst.width());

        if (!drawTopShadowBelowElevation) {
            // DIFFERENCE clipping excludes the shape's wedge, so the gradient paints only outside
            // it.
            canvas.clipPath(arcPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcPath, erasePaint);
        }
        // With useCenter true this is a pie wedge, which the clip and gradient turn into a curved
        // band.
        canvas.drawArc(dst, startAngle, sweepAngle, true, radialPaint);

        canvas.restore();
    }

    /**
     * Moves dst's top up by shadowRadius and keeps its bottom, then fills it top to bottom with
     * outerColor, middleColor halfway and innerColor; top 10, bottom 50 and radius 8 become 2 to
     * 50.
     */
    public void drawLinearShadow(
            Canvas canvas, Matrix shadowRotation, RectF dst, int shadowRadius) {

        dst.bottom += shadowRadius;
        dst.offset(0, -shadowRadius);
        linearColors[0] = outerColor;
        linearColors[1] = middleColor;
        linearColors[2] = innerColor;
        linearPaint.setShader(
                new LinearGradient(
                        dst.left,
                        dst.top,
                        dst.left,
                        dst.bottom,
                        linearColors,
                        linearStops,
                        Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(shadowRotation);
        canvas.drawRect(dst, linearPaint);
        canvas.restore();
    }

    /**
     * Its color is innerColor and follows every setShadowColor call.
     */
    public Paint getShadowPaint() {
        return shadowPaint;
    }

    /**
     * Sets shadow color.
     *
     * @param shadowColor should be a color without transparency, like {@link Color#BLACK}.
     *                    Actual color alpha is automatically set.
     */
    public void setShadowColor(int shadowColor) {
        // Any alpha in shadowColor is replaced, so only its RGB channels matter.
        innerColor = ColorUtils.setAlphaComponent(shadowColor, COLOR_DRAW_ALPHA);
        middleColor = ColorUtils.setAlphaComponent(shadowColor, COLOR_DRAW_MIDDLE_ALPHA);
        outerColor = ColorUtils.setAlphaComponent(shadowColor, Color.TRANSPARENT);

        shadowPaint.setColor(innerColor);
    }
}
