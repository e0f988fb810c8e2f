/*
 * Shows an inline row with a message, a retry button and a progress bar, and hides itself ten
 * seconds after each attach to a window. The layout is inflated into this horizontal LinearLayout
 * in init, and the child views are looked up in onFinishInflate. The retry button is then wired
 * either to a plain click listener or to a subject that receives AnalyticsEvents.Retry. The hide
 * timer is created in onAttachedToWindow and disposed in onDetachedFromWindow.
 */
package com.calrirex.ekycexpress.views

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.calrirex.ekycexpress.R
import analytics.AnalyticsEvents
import java.util.concurrent.TimeUnit

class InlineStateView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private var hideSubscription: Disposable? = null
    /**
     * Each value pushed here restarts the countdown, because switchMap drops the timer that was
     * still running.
     */
    private val hideSubject = PublishSubject.create<Long>()
    private val views = mutableMapOf<Int, View>()

    var state: Int = -1

    init {
        orientation = HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL

        LayoutInflater.from(context).inflate(R.layout.view_inline_state, this, true)
    }

    companion object {
        // Emits once, 10 seconds after subscription
        private fun startHideTimer(ignored: Long?): Observable<Long> {
            // observeOn moves the timer's emission to the main thread, where hideView may change
            // visibility.
            return Observable
                    .timer(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
        }

        private fun hideView(view: InlineStateView, ignored: Long?) {
            view.visibility = android.view.View.GONE
        }

        private fun onRetryClicked(view: InlineStateView, ignored: android.view.View) {
            view.retrySubject.onNext(AnalyticsEvents.Retry)
        }
    }

    private lateinit var retrySubject: PublishSubject<AnalyticsEvents>

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Example: attaching at 0s sets the view GONE at 10s, but a detach at 4s disposes the
        // chain first, so the view stays visible.
        hideSubscription =
                hideSubject
                        .hide()
                        .switchMap(::startHideTimer)
                        .subscribe({ ignored -> hideView(this, ignored) })
        hideSubject.onNext(0L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideSubscription?.dispose()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The lateinit fields are unset until this runs, so calling setRetryListener or
        // setRetrySubject earlier throws UninitializedPropertyAccessException.
        messageText = rootView.findViewById(R.id.txt_message)
        retryButton = rootView.findViewById(R.id.btn_retry)
        progressBar = rootView.findViewById(R.id.progress_bar)
    }

    fun setRetryListener(listener: android.view.View.OnClickListener?) {
        retryButton.setOnClickListener(listener)
    }

    lateinit var messageText: TextView

    lateinit var retryButton: Button

    private val retryClickListener = android.view.View.OnClickListener({ onRetryClicked(this, it) })

    fun setRetrySubject(retrySubject: PublishSubject<AnalyticsEvents>) {
        // The subject is stored before the listener is installed, so a click never reads an unset
        // retrySubject. This replaces any listener given to setRetryListener, and whichever setter
        // runs last wins.
        this.retrySubject = retrySubject
        retryButton.setOnClickListener(retryClickListener)
    }

    lateinit var progressBar: ProgressBar
}
