package com.calrirex.jetapp.signature.captureSign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** A pad the lead signs on with a finger; the strokes are kept as a path and given back as a bitmap. */
class SignatureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Told when a stroke starts, when one ends, and when the pad is cleared. */
    interface OnSignedListener {
        fun onSignatureStarted()
        fun onSigned()
        fun onSignatureCleared()
    }

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 6f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private var listener: OnSignedListener? = null

    fun setOnSignedListener(listener: OnSignedListener?) {
        this.listener = listener
    }

    fun clear() {
        path.reset()
        invalidate()
        listener?.onSignatureCleared()
    }

    /** The signature drawn on white, at the pad's size. */
    fun getSignatureBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(event.x, event.y)
                listener?.onSignatureStarted()
            }
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x, event.y)
                listener?.onSigned()
            }
            else -> return false
        }
        invalidate()
        return true
    }
}
