// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native decoder
// cannot load under Robolectric: it draws the GIF's first frame, without animation.
package pl.droidsonroids.gif

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/** The GIF resource [id] of [res]; throws as the library does when it is no image. */
class GifDrawable(res: Resources, id: Int) : Drawable() {

    private val frame: Bitmap = BitmapFactory.decodeResource(res, id)
        ?: throw java.io.IOException("Resource ${res.getResourceName(id)} is no GIF")

    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)

    override fun draw(canvas: Canvas) = canvas.drawBitmap(frame, null, bounds, paint)

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("As in Drawable")
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    override fun getIntrinsicWidth() = frame.width

    override fun getIntrinsicHeight() = frame.height
}
