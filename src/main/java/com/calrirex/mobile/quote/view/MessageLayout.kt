/*
 * A vertical message-and-retry view that stays hidden until showError fills the text from
 * ErrorMapper and shows it, and clear hides it again. Retry clicks go to the subject passed to
 * setRetrySubject, so none are sent before that call.
 */
package com.calrirex.mobile.quote.view

import analytics.AnalyticsEvents
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import errors.ErrorMapper
import io.reactivex.subjects.PublishSubject

/** A page's load error in place of its content, with a retry button that reports [AnalyticsEvents.Retry]. */
class MessageLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val message = TextView(context)
    private val retry = Button(context).apply { setText(R.string.quote_retry) }

    init {
        orientation = VERTICAL
        addView(message)
        addView(retry)
        visibility = View.GONE
    }

    fun setRetrySubject(subject: PublishSubject<AnalyticsEvents>) {
        retry.setOnClickListener { subject.onNext(AnalyticsEvents.Retry) }
    }

    fun showError(error: Throwable) {
        message.text = ErrorMapper.map(error).getMessage(context)
        visibility = View.VISIBLE
    }

    /**
     * Visibility is the only error flag, true from showError until clear.
     */
    fun hasError() = visibility == View.VISIBLE

    fun clear() {
        visibility = View.GONE
    }
}
