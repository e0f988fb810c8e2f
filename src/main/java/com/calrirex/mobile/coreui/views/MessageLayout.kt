/*
 * Keeps a page's error panel hidden until showError fills in the mapped message and shows it. A
 * retry click hides the panel and then pushes Retry into the subject given to setRetrySubject.
 * Until that call, the button has no listener.
 */
package com.calrirex.mobile.coreui.views

import analytics.AnalyticsEvents
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.calrirex.mobile.R
import errors.ErrorMapper
import io.reactivex.subjects.PublishSubject

/** A page's failure in place of its content: the error's message and a retry button, which reports [AnalyticsEvents.Retry]. */
class MessageLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val message = TextView(context)
    private val retry = Button(context).apply { setText(R.string.list_retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(message)
        addView(retry)
        // Starts hidden, so isShowing is false until the first showError.
        visibility = GONE
    }

    fun showError(error: Throwable) {
        message.text = ErrorMapper.toAppError(error).getMessage(context)
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }

    /**
     * True from showError until the next hide or retry click.
     */
    fun isShowing() = visibility == VISIBLE

    fun setRetrySubject(subject: PublishSubject<AnalyticsEvents>) {
        // Each call replaces the earlier click listener, so only the last subject hears retries.
        // hide runs before onNext, so a subscriber that handles Retry synchronously already sees
        // isShowing as false.
        retry.setOnClickListener {
            hide()
            subject.onNext(AnalyticsEvents.Retry)
        }
    }
}
