/*
 * A TextureView that turns on clipping to its outline and reads display options from XML.
 * readAttributes converts a fixed 20 dp into pixels for pixelRadius, sets drawRectangle from the
 * isRectangle attribute and sets opacity from the setOpaque attribute. Touch events go to an
 * optional OnTextureTouchListener, along with pixelRadius, before normal handling.
 */
package in.torvenor.sdk.kyc.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import androidx.annotation.Nullable;

import in.torvenor.sdk.kyc.R;

public class TorvenorRoundTextureView extends TextureView {

    public boolean drawRectangle;
    /**
     * Raw value set by setRadius and returned by getRadius; separate from pixelRadius, which is
     * what touch listeners receive.
     */
    public int radius = 20;
    public float aspectX = 1;
    public float aspectY = 1;
    public float sizeRatio = .75f;
    public OnTextureTouchListener touchListener = null;
    public int pixelRadius;

    public TorvenorRoundTextureView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);

        setClipToOutline(true);
    }

    public final void readAttributes(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {

        // Example: at density 2.75, 20 × 2.75 = 55, so pixelRadius is 55; this runs even when
        // attrs is null.
        final float px = 20;
        final float scale = context.getResources().getDisplayMetrics().density;
        pixelRadius = Math.round(scale * px);

        if(attrs != null) {
            // Any exception is swallowed, and whatever was not yet applied keeps its previous
            // value.
            try {
                final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TorvenorRoundTextureView, defStyleAttr, defStyleRes);
                final boolean isRectangle = a.getBoolean(R.styleable.TorvenorRoundTextureView_isRectangle, false);
                if (isRectangle) {
                    drawRectangle = true;
                } else {
                    drawRectangle = false;
                }
                setOpaque(a.getBoolean(R.styleable.TorvenorRoundTextureView_setOpaque, false));
                a.recycle();

            } catch (final Exception e) {

            }
        }
    }

    /**
     * setDrawRectangle and setRadius only store values; call this to request a redraw.
     */
    public void refresh() {
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // The listener sees every event first, but the return value still comes from TextureView's
        // own handling, so the listener cannot consume the event.
        if(touchListener != null) {
            touchListener.onTextureTouch(event, pixelRadius);
        }
        return super.onTouchEvent(event);
    }

    public void setDrawRectangle(boolean drawRectangle) {
        this.drawRectangle = drawRectangle;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setTextureListener(final OnTextureTouchListener textureListener) {
        this.touchListener = textureListener;
    }

    public interface OnTextureTouchListener {
        void onTextureTouch(MotionEvent event, int radius);
    }
}
