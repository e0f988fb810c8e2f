/*
 * Takes the camera image size and mirroring from setImageSourceInfo and the latest faces from
 * setFaces. On draw it maps each face's bounding box from image to view coordinates. Both setters
 * use postInvalidate, so they may be called off the UI thread.
 */
package `in`.torvenor.sdk.kyc.mlkit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.google.mlkit.vision.face.Face

/** Draws a frame around each face found in the camera image, scaled from the image to the view. */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var imageWidth = 0
    private var imageHeight = 0
    private var flipped = false
    private var faces: List<Face> = emptyList()
    private val paint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int, isFlipped: Boolean) {
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        flipped = isFlipped
        postInvalidate()
    }

    fun setFaces(faces: List<Face>) {
        this.faces = faces
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Until an image size is known there is no scale, so nothing is drawn.
        if (imageWidth == 0 || imageHeight == 0) return
        // Each axis scales on its own. A view of a different shape from the image stretches the
        // boxes along with it.
        val sx = width.toFloat() / imageWidth
        val sy = height.toFloat() / imageHeight
        for (face in faces) {
            val box: Rect = face.boundingBox
            // Mirrored images flip x. With view width 1000 and sx 2, a box spanning 100–200 maps
            // to 600–800.
            val left = if (flipped) width - box.right * sx else box.left * sx
            val right = if (flipped) width - box.left * sx else box.right * sx
            canvas.drawRect(left, box.top * sy, right, box.bottom * sy, paint)
        }
    }
}
