/*
 * A ProgressBar whose progress drawable is a layered resource, recolored from this view's colour
 * fields. The attribute-taking constructors first read XML attributes into those fields, then load
 * the drawable and apply the colours. The context-only constructor skips the attribute step and
 * keeps the defaults. animateProgress drives a ProgressAnimation over the progress value, and stop
 * clears it.
 */
package com.calrirex.ekycexpress.coreui.roundedprogressbar

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ScaleDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import com.calrirex.ekycexpress.coreui.R
import tl.ProgressAnimation
import androidx.core.content.res.ResourcesCompat

class RoundedHorizontalProgressBar : ProgressBar {
    /**
     * Exposed as a plain public field to Java callers. Changing any of these fields after
     * construction has no visible effect until initDrawable or setProgressColors runs again.
     */
    @JvmField
    var backgroundColor = Color.GRAY
    var progressColor = Color.BLUE
    var rounded = true


    constructor(context: Context?) : super(context) {
        initDrawable()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initFromAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initFromAttributes(context, attrs)
    }

    /**
     * Animates drawable
     *
     * @param durationMs duration in milliseconds
     * @param fromProgress start value
     * @param toProgress end value
     */
    fun animateProgress(durationMs: Int, fromProgress: Int, toProgress: Int) {
        val animation = ProgressAnimation(this,fromProgress,toProgress)
        animation.setDuration(durationMs.toLong())
        this.startAnimation(animation)
    }

    /** Stops a running [animateProgress]. */
    fun stop() = clearAnimation()

    fun initDrawable() {
        progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_horizontal, null) as LayerDrawable
        setProgressColors(backgroundColor, progressColor)
    }

    /**
     * readAttributes must run first, because setProgressColors reads rounded and is passed the
     * colour fields it fills.
     */
    fun initFromAttributes(context: Context, attrs: AttributeSet) {
        readAttributes(context, attrs)
        progressDrawable = ResourcesCompat.getDrawable(resources, R.drawable.rounded_progress_bar_horizontal, null) as LayerDrawable
        setProgressColors(backgroundColor, progressColor)
    }

    fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedHorizontalProgress)
        backgroundColor = typedArray.getColor(R.styleable.RoundedHorizontalProgress_backgroundColor, Color.GRAY)
        progressColor = typedArray.getColor(R.styleable.RoundedHorizontalProgress_progressColor, Color.BLUE)
        rounded = typedArray.getBoolean(R.styleable.RoundedHorizontalProgress_isRounded, true)
        // Recycling must come after the last read, since the TypedArray cannot be used once
        // released.
        typedArray.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The cast layout must match the resource. If rounded is true, the progress layer must be a
     * ScaleDrawable wrapping a GradientDrawable. Otherwise it must be a ClipDrawable. A mismatch
     * throws ClassCastException.
     */
    fun setProgressColors(background: Int, progress: Int) {
        val layerDrawable = progressDrawable as LayerDrawable
        val backgroundShape = layerDrawable.findDrawableByLayerId(android.R.id.background) as GradientDrawable
        backgroundShape.setColor(background)
        if (rounded) {
            val progressScale = layerDrawable.findDrawableByLayerId(android.R.id.progress) as ScaleDrawable
            val progressShape = progressScale.drawable as GradientDrawable
            progressShape.setColor(progress)
            progressDrawable = layerDrawable
        } else {
            val progressClip = layerDrawable.findDrawableByLayerId(android.R.id.progress) as ClipDrawable
            // MULTIPLY scales the clip layer's own colours by the given colour, so the result
            // depends on that layer. A white layer shows exactly the progress colour.
            progressClip.setColorFilter(progress, PorterDuff.Mode.MULTIPLY)
            progressDrawable = layerDrawable
        }
    }
}
