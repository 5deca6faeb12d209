/*
 * Draws one drawable at a movable offset inside a view that covers the whole layer, and does its
 * own hit testing. A down outside the drawable returns false, so the touch falls through to
 * siblings; a down inside brings the sticker to the front and reports it through the listener.
 * Later moves in that gesture shift the offset by the finger's delta. Subclasses hook in through
 * drawContent, onDeleteTouched and onPicked.
 */
package beldalor.photovideomoviemaker.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * One sticker over the image. It fills its layer but draws and takes touches only inside its
 * drawable, so the views below get the rest. Drag moves it, a touch selects it and brings it to
 * the front, and while in edit it shows a frame and a delete mark that deletes it.
 */
public class StickerView extends ImageView {
    private static final int MARK_SIZE = 40;
    private final Paint framePaint = new Paint();
    private final Paint markPaint = new Paint();
    private StickerOperationListener operationListener;
    private boolean inEdit;
    /**
     * Each new sticker starts with its top left at (40, 40); floats keep sub-pixel drag deltas,
     * which are truncated only when bounds are built.
     */
    private float left = 40, top = 40, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        markPaint.setColor(Color.RED);
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The drawable's place in this view. */
    protected Rect contentBounds() {
        Drawable drawable = getDrawable();
        // Uses the drawable's intrinsic size, not the view's, and needs a drawable to be set; its
        // callers check for null first. Example: a 100×80 drawable at (40, 40) gives (40, 40, 140,
        // 120).
        return new Rect((int) left, (int) top, (int) left + drawable.getIntrinsicWidth(), (int) top + drawable.getIntrinsicHeight());
    }

    private Rect deleteMark() {
        Rect bounds = contentBounds();
        // A MARK_SIZE square centred on the top right corner, so half of it lies outside the
        // content; for bounds (40, 40, 140, 120) it is (120, 20, 160, 60).
        return new Rect(bounds.right - MARK_SIZE / 2, bounds.top - MARK_SIZE / 2, bounds.right + MARK_SIZE / 2, bounds.top + MARK_SIZE / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        Rect bounds = contentBounds();
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        drawContent(canvas, bounds);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            canvas.drawRect(deleteMark(), markPaint);
        }
    }

    /** Draws over the drawable; a sticker has nothing more. */
    protected void drawContent(Canvas canvas, Rect bounds) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getDrawable() == null) {
                    return false;
                }
                // Checked before the content test because the mark pokes outside the content
                // bounds, where that test would reject the touch.
                if (inEdit && deleteMark().contains((int) x, (int) y)) {
                    onDeleteTouched();
                    return true;
                }
                if (!contentBounds().contains((int) x, (int) y)) {
                    // Returning false on the down means this view gets no more events from the
                    // gesture, so a sibling underneath can take it.
                    return false;
                }
                bringToFront();
                onPicked(event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                left += x - lastX;
                top += y - lastY;
                invalidate();
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    protected void onDeleteTouched() {
        operationListener.onDelete();
    }

    protected void onPicked(long eventTime) {
        operationListener.onBringToFront(this);
        operationListener.onSelect(this);
    }

    public interface StickerOperationListener {
        void onDelete();

        void onSelect(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }
}
