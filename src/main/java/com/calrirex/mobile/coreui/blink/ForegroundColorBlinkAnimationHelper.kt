/*
 * Makes a text span blink between two colors. A TimeAnimator starts when the span is built and
 * recomputes the color on each frame, then invalidates the TextView so updateDrawState paints that
 * color. stop() ends the cycle. Until the first frame the color is 0.
 */
package com.calrirex.mobile.coreui.blink

import android.animation.ArgbEvaluator
import android.animation.TimeAnimator
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import kotlin.math.PI
import kotlin.math.sin

class ForegroundColorBlinkAnimationHelper(
	private val textView: TextView,
	private val startColor: Int,
	private val endColor: Int
) : ForegroundColorSpan(startColor),
	TimeAnimator.TimeListener {

	private val animator = TimeAnimator()
	private val evaluator = ArgbEvaluator()
	private var currentColor: Int = 0

	init {
		animator.setTimeListener(this)
		animator.start()
	}

	fun stop() {
		animator.end()
		animator.setTimeListener(null)
	}

	/**
	 * For example, totalTime 500 gives sin(π/2)=1, which is endColor. Times 0 and 1000 give
	 * startColor, so one full swing takes one second.
	 */
	override fun onTimeUpdate(animation: TimeAnimator, totalTime: Long, deltaTime: Long) {
		// squared sine of the elapsed time swings the color smoothly between start & end color
		val thirdPartTime = sin(PI * totalTime / 1000.0).toFloat()
		currentColor = evaluator.evaluate(
			thirdPartTime * thirdPartTime,
			startColor,
			endColor
		) as Int
		textView.invalidate()
	}

	override fun updateDrawState(ds: TextPaint) {
		ds.color = currentColor
	}
}
