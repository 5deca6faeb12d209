/*
 * Extends the sticker with a caption drawn centred over the bubble drawable and shrunk to fit 90%
 * of its width. It keeps its own listener and overrides the delete and pick hooks, so events go to
 * a BubbleOperationListener rather than the sticker one. A second pick within the system
 * double-tap timeout also asks for editing. Text, colour, typeface and style are plain fields read
 * on each draw, and every setter invalidates.
 */
package beldalor.photovideomoviemaker.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.ViewConfiguration;

import beldalor.photovideomoviemaker.R;

/**
 * The bubble image with its text drawn in the colour, typeface and style set on it (regular 0,
 * bold 1, italic 2, bold-italic 3: Typeface's own style numbers). It moves, selects, comes to the
 * front and deletes as a sticker does, and a double tap asks to edit it.
 */
public class TextBubbleView extends StickerView {
    private static final float TEXT_SIZE = 36;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BubbleOperationListener operationListener;
    private String text;
    private int textColor;
    private int textStyle;
    private Typeface typeFace;
    /**
     * -1 means no earlier pick, so the first pick never counts as a double tap.
     */
    private long lastPickTime = -1;

    public TextBubbleView(Context context, boolean bold, boolean italic, boolean boldItalic, int textColor, long id, Typeface typeface) {
        super(context);
        text = context.getString(R.string.double_click_input_text);
        this.textColor = textColor;
        this.typeFace = typeface;
        // The same precedence as BubbleTextDialog.commitText.
        textStyle = boldItalic ? Typeface.BOLD_ITALIC : italic ? Typeface.ITALIC : bold ? Typeface.BOLD : Typeface.NORMAL;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOperationListener(BubbleOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void applyTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void applyTypeface(Typeface typeface) {
        typeFace = typeface;
        invalidate();
    }

    public Typeface getTypeFace() {
        return typeFace;
    }

    private void setTextStyle(int style) {
        textStyle = style;
        invalidate();
    }

    /**
     * All four style setters write the same field whatever their name, so the last call wins and
     * each getter below returns that one value.
     */
    public void setTextregular(int style) {
        setTextStyle(style);
    }

    public void setTextbold(int style) {
        setTextStyle(style);
    }

    public void setTextItalic(int style) {
        setTextStyle(style);
    }

    public void setTextbolditalic(int style) {
        setTextStyle(style);
    }

    public int getTextbold() {
        return textStyle;
    }

    public int getTextItalic() {
        return textStyle;
    }

    public int getTextbolditalic() {
        return textStyle;
    }

    @Override
    protected void drawContent(Canvas canvas, Rect bounds) {
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.create(typeFace, textStyle));
        textPaint.setTextSize(TEXT_SIZE);
        float width = textPaint.measureText(text);
        if (width > bounds.width() * 0.9f) {
            // Shrinks the size in proportion to the overflow: bounds 200 wide allow 180, so text
            // measuring 240 at size 36 drops to 36 × 180 / 240 = 27.
            textPaint.setTextSize(TEXT_SIZE * bounds.width() * 0.9f / width);
        }
        // The baseline is offset by half of ascent plus descent (ascent is negative), so the
        // glyphs sit centred vertically in the bounds.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }

    @Override
    protected void onDeleteTouched() {
        operationListener.onDelete();
    }

    @Override
    protected void onPicked(long eventTime) {
        operationListener.onBringToFront(this);
        operationListener.onSelect(this);
        // Example: picks at 1000 and 1100 ms differ by 100, within the timeout, so onEdit fires
        // after selection; the time is then stored, so a third quick pick fires it again.
        if (lastPickTime >= 0 && eventTime - lastPickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            operationListener.onEdit(this);
        }
        lastPickTime = eventTime;
    }

    public interface BubbleOperationListener {
        void onDelete();

        void onEdit(TextBubbleView bubble);

        void onSelect(TextBubbleView bubble);

        void onBringToFront(TextBubbleView bubble);
    }
}
