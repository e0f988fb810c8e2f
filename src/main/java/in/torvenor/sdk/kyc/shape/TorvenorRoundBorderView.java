/*
 * Draws an overlay for a camera-style preview: a translucent mask covers the whole view with a
 * rounded-rectangle window cut out, and a stroked frame marks that window. On each onDraw,
 * drawFrame sizes the window from the view size, sizeRatio and an aspect ratio. It then strokes
 * either a full rounded rectangle (drawRectangle true) or four corner brackets from
 * buildFramePath, and in both modes builds the mask with buildMaskPath. The window rectangle goes
 * to the optional OnBorderRectListener on every draw. Settings live in public fields and setters,
 * and those that do not invalidate need refresh() to show.
 */
package in.torvenor.sdk.kyc.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import in.torvenor.sdk.kyc.R;

public class TorvenorRoundBorderView extends View {

    /**
     * Receives the window rectangle in view pixels on every drawFrame pass that gets past the size
     * check; a new RectF is created each time.
     */
    public interface OnBorderRectListener{
        void onBorderRect(RectF rect);
    }

    public Paint maskPaint;
    public Paint framePaint;
    public Path framePath;
    public Path maskPath;
    /**
     * Corner radius in pixels, used only in rectangle mode; bracket mode uses cornerRadiusX and
     * cornerRadiusY instead.
     */
    public int radius = 20;
    /**
     * Picks the drawing mode in drawFrame: true gives a full rounded rectangle shaped by
     * aspectX:aspectY, false gives four corner brackets at a fixed 1.6:1 aspect.
     */
    public boolean drawRectangle;
    public float aspectX = 1;
    public float aspectY = 1;
    /**
     * Fraction of the limiting view dimension the frame takes; drawFrame overwrites it with 0.90
     * whenever drawRectangle is true, and that value stays after switching back.
     */
    public float sizeRatio = .75f;
    /**
     * Bracket-mode corner radii, clamped in drawFrame to at most cornerSize / 2; at the default 0
     * the corners are square.
     */
    public float cornerRadiusX = 0;
    public float cornerRadiusY = 0;
    public OnBorderRectListener borderListener = null;
    /**
     * Length in pixels of each bracket arm, measured from the frame corner; static, so a change
     * affects every instance.
     */
    public static float cornerSize = 50;


    public TorvenorRoundBorderView(final Context context) {
        super(context);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Translucent black fill for the area outside the window.
        maskPaint.setColor(0x77000000);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePath = new Path();
        maskPath = new Path();
    }

    public TorvenorRoundBorderView(final Context context, final OnBorderRectListener borderListener){
        super(context, null);
        this.borderListener = borderListener;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0x77000000);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePath = new Path();
        maskPath = new Path();
    }

    public TorvenorRoundBorderView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(0x77000000);
        framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        framePaint.setStyle(Paint.Style.STROKE);
        framePath = new Path();
        maskPath = new Path();
        readAttributes(context, attrs);
    }

    /**
     * Reads the boolean circle attribute into drawRectangle, defaulting to false; with null attrs,
     * or if reading throws, drawRectangle keeps its current value.
     */
    public void readAttributes(final Context context, @Nullable final AttributeSet attrs){
        if(attrs != null) {
            try {
                final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TorvenorRoundBorderView, 0, 0);
                final boolean isCircle = a.getBoolean(R.styleable.TorvenorRoundBorderView_circle, false);
                a.recycle();
                if (isCircle) {
                    drawRectangle = true;
                } else {
                    drawRectangle = false;
                }

            } catch (final Exception e) {

            }
        }
    }

    /**
     * Builds four separate L-shaped brackets, each its own subpath started with moveTo: an arm of
     * length cornerSize along one side, a quadratic curve with radii rx, ry round the corner, then
     * an arm of cornerSize along the other side. The curve ends inside the arm only while rx and
     * ry stay at or below cornerSize, which the clamp in drawFrame keeps.
     */
    public final void buildFramePath(final int l, final int t, final int r, final int b, final float rx, final float ry) {

        framePath.reset();
        framePath.moveTo(l, t+cornerSize);
        framePath.lineTo(l, t + ry);
        framePath.rQuadTo(0f, -ry, rx, -ry);
        framePath.lineTo(l+cornerSize, t);
        framePath.moveTo(r, t+cornerSize);
        framePath.lineTo(r, t + ry);
        framePath.rQuadTo(0f, -ry, -rx, -ry);
        framePath.lineTo(r-cornerSize, t);
        framePath.moveTo(r, b-cornerSize);
        framePath.lineTo(r, b - ry);
        framePath.rQuadTo(0f, ry, -rx, ry);
        framePath.lineTo(r-cornerSize, b);
        framePath.moveTo(l, b-cornerSize);
        framePath.lineTo(l, b - ry);
        framePath.rQuadTo(0f, ry, rx, ry);
        framePath.lineTo(l+cornerSize, b);

    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas, 10);
    }

    public final void drawFrame(final Canvas canvas, final int borderInset) {

        final int w = getWidth();
        final int h = getHeight();
        // Clamps the radii so the corner curve fits within the bracket arms; with cornerSize 50, a
        // cornerRadiusX of 40 becomes 25.
        float rx = cornerRadiusX > cornerSize / 2 ? cornerSize / 2 : cornerRadiusX;
        float ry = cornerRadiusY > cornerSize / 2 ? cornerSize / 2 : cornerRadiusY;
        if (w <= 0 || h <= 0) {
            return;
        }
        final float width = w;
        final float height = h;
        final float viewAspect = (width / height);
        // Bracket mode always uses a 1.6:1 window; rectangle mode uses aspectX:aspectY, 1:1 by
        // default.
        float desiredAspect = drawRectangle ? (aspectX / aspectY) : 1.6f;
        if (drawRectangle) {
            sizeRatio = 0.90f;
        }
        // Example in bracket mode on a 1080×1920 view: viewAspect is 0.5625, which is at most 1.6,
        // so frameW = round(1080 × 0.75) = 810 and frameH = round(810 / 1.6) = 506.
        int frameW, frameH;
        if (viewAspect <= desiredAspect) {   // frame is wider than the view, fit it to the width
            frameW = Math.round(width * sizeRatio);
            frameH = Math.round(frameW / desiredAspect);
        } else {                              // frame is taller than the view, fit it to the height
            frameH = Math.round(height * sizeRatio);
            frameW = Math.round(frameH * desiredAspect);
        }
        framePath.reset();

        if (drawRectangle) {
            // Centred horizontally, with the top at one eighth of the height. On 1080×1920 at 1:1,
            // frameW = frameH = round(1080 × 0.9) = 972, left is 54 and top is 240, so the window
            // spans (54, 240) to (1026, 1212).
            int left = (w - frameW) / 2;
            int top = h / 8;
            framePaint.setStrokeWidth(17);
            final RectF rectangleF = new RectF(left, top, (left + frameW), (top + frameH));
            framePath.addRoundRect(rectangleF, radius, radius, Path.Direction.CW);
            if(borderListener != null){
                borderListener.onBorderRect(rectangleF);
            }
            buildMaskPath(left, top, (left + frameW), (top + frameH), w, h, radius,radius);
            // The mask is drawn first so the frame stroke sits on top of it and is not dimmed.
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawPath(framePath, framePaint);
        } else {
            // The horizontal inset is a sixth of the leftover width, and the bottom is frameH plus
            // twice the top margin. In the 1080×1920 example, left is 45 and top is 192, giving
            // (45, 192) to (1035, 890), so the width comes from w - 2 × left rather than from
            // frameW.
            final int left = (w - frameW) / 6;
            final int top = h / 10;
            framePaint.setStrokeWidth(8);
            final RectF rectangleF = new RectF(left, top, w - left, frameH + top + top);
            framePath.addRoundRect(rectangleF, rx, ry, Path.Direction.CW);
            if(borderListener != null){
                borderListener.onBorderRect(rectangleF);
            }
            buildMaskPath(left, top, w - left, frameH + top + top, w, h, rx, ry);
            // Rebuilds framePath as corner brackets only, so in this mode the stroke draws the
            // four corners rather than a full outline.
            buildFramePath(left, top, w - left, frameH + top + top, rx, ry);
            canvas.drawPath(maskPath, maskPaint);
            canvas.drawPath(framePath, framePaint);
        }


    }

    /**
     * The inner rounded rectangle is traced clockwise on screen (top edge left to right, then
     * down), and the outer view rectangle counterclockwise (down the left side first). Under
     * Path's default winding fill the two directions cancel inside the window, leaving a hole, so
     * only the surround is filled. drawFrame passes the view's own width and height, so the outer
     * rectangle covers the whole view.
     */
    public final void buildMaskPath(final int l, final int t, final int r, final int b,
                                      final int screenWidth, final int screenHeight,
                                      final float rx, final float ry) {

        maskPath.reset();
        maskPath.moveTo(l, t+ry);
        maskPath.rQuadTo(0f, -ry, rx, -ry);
        maskPath.lineTo(r-rx, t);
        maskPath.rQuadTo(rx, 0f, rx, ry);
        maskPath.lineTo(r, b - ry);
        maskPath.rQuadTo(0f, ry, -rx, ry);
        maskPath.lineTo(l+rx, b);
        maskPath.rQuadTo(-rx, 0f, -rx, -ry);
        maskPath.lineTo(l, t+ry);
        maskPath.moveTo(0, 0);
        maskPath.rLineTo(0, screenHeight);
        maskPath.rLineTo(screenWidth, 0);
        maskPath.rLineTo(0, -screenHeight);
        maskPath.rLineTo(-screenWidth, 0);

    }

    /**
     * setRadius and setDrawRectangle only store values; call this to redraw with them.
     */
    public void refresh() {
        invalidate();
    }

    public int getFrameColor() {
        return framePaint.getColor();
    }

    /**
     * Redraws at once only after layout; before that, the first layout draw picks up the colour.
     */
    public void setFrameColor(@ColorInt final int frameColor) {
        framePaint.setColor(frameColor);
        if (isLaidOut()) {
            invalidate();
        }
    }

    public int getMaskColor() {
        return maskPaint.getColor();
    }

    public void setMaskColor(@ColorInt final int maskColor) {
        maskPaint.setColor(maskColor);
        if (isLaidOut()) {
            invalidate();
        }
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setDrawRectangle(boolean drawRectangle) {
        this.drawRectangle = drawRectangle;
    }
}
