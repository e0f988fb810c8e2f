/*
 * Holds the source bitmap and the crop settings the activity applies. cropRect computes the frame
 * in image pixels. getCroppedImage uses it to cut the bitmap, and onDraw uses it to draw the frame
 * scaled to the view. Only assigning bitmap triggers a redraw.
 */
package `in`.torvenor.sdk.kyc.cropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import kotlinx.parcelize.Parcelize

/**
 * Shows an image with its crop frame: the largest centred frame of the aspect ratio (or the whole
 * image when the ratio is free), with guidelines when they are on.
 */
class CropImageView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    enum class Guidelines { OFF, ON }

    /** The crop screen's result: the cropped image's uri, or the error that stopped it. */
    @Parcelize
    class CropResult(private val uri: Uri?, private val error: Exception?) : Parcelable {
        fun getUri(): Uri? = uri
        fun getError(): Exception? = error
    }

    var bitmap: Bitmap? = null
        set(value) {
            field = value
            invalidate()
        }
    var aspectX = 1f
    var aspectY = 1f
    var fixAspectRatio = false
    var guidelines = Guidelines.ON
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 3f
    }

    /** The crop frame in image pixels. */
    fun cropRect(): Rect {
        // With no bitmap the frame is empty. getCroppedImage returns null before reaching this.
        val image = bitmap ?: return Rect()
        if (!fixAspectRatio) return Rect(0, 0, image.width, image.height)
        // Example, 1:1 on a 1000x800 image: width 1000 needs height 1000, which is too tall, so
        // the height becomes 800 and the width 800. Then left is (1000−800)/2 = 100 and top is 0.
        val ratio = aspectX / aspectY
        var w = image.width
        var h = (w / ratio).toInt()
        if (h > image.height) {
            h = image.height
            w = (h * ratio).toInt()
        }
        // Centring splits the leftover evenly. With 4:3 on 1000x800 the frame is 1000x750, so top
        // is (800−750)/2 = 25.
        val left = (image.width - w) / 2
        val top = (image.height - h) / 2
        return Rect(left, top, left + w, top + h)
    }

    fun getCroppedImage(): Bitmap? {
        val image = bitmap ?: return null
        val rect = cropRect()
        // The centred frame is no larger than the image, so its bounds lie within the bitmap that
        // createBitmap copies from.
        return Bitmap.createBitmap(image, rect.left, rect.top, rect.width(), rect.height())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val image = bitmap ?: return
        // The smaller factor fits the whole image without distortion. For example, a 400x600 view
        // and a 1000x800 image give min(0.4, 0.75) = 0.4.
        val scale = minOf(width.toFloat() / image.width, height.toFloat() / image.height)
        // The image is drawn from the top-left corner, not centred. The frame uses the same scale
        // so it lines up with the image.
        val dst = RectF(0f, 0f, image.width * scale, image.height * scale)
        canvas.drawBitmap(image, null, dst, null)
        val rect = cropRect()
        val frame = RectF(rect.left * scale, rect.top * scale, rect.right * scale, rect.bottom * scale)
        canvas.drawRect(frame, paint)
        if (guidelines == Guidelines.ON) {
            // Draws two vertical and two horizontal lines at one and two thirds of the frame.
            for (i in 1..2) {
                val x = frame.left + frame.width() * i / 3
                val y = frame.top + frame.height() * i / 3
                canvas.drawLine(x, frame.top, x, frame.bottom, paint)
                canvas.drawLine(frame.left, y, frame.right, y, paint)
            }
        }
    }
}
