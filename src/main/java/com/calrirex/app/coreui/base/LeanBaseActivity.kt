/*
 * Gives Dagger-injected activities a shared setup. onCreate builds a root group through the
 * injected ViewContainer, inflates the subclass layout into it and, by default, clears the window
 * background. onDestroy disposes the Rx subscriptions collected in disposables. Subclasses must
 * supply getLayoutId, and the remaining helpers show dialogs or alerts and keep a list of recorded
 * notices.
 */
package com.calrirex.app.coreui.base

import android.os.Bundle
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.calrirex.app.coreui.R
import container.ViewContainer
import dagger.android.support.DaggerAppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import messages.DialogHelper
import schedulers.RxSchedulers
import viewutils.AlertDialogs
import viewutils.hideKeyboard

abstract class LeanBaseActivity : DaggerAppCompatActivity() {


    val disposables = CompositeDisposable()

    val schedulers = RxSchedulers.DEFAULT

    @Inject lateinit var viewContainer: ViewContainer

    abstract fun getLayoutId(): Int

    /** Whether the screen needs a logged-in user. */
    open fun isLoginRequired() = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hides the soft keyboard whenever the screen is touched
        currentFocus?.let {
            hideKeyboard(it, InputMethodManager.HIDE_NOT_ALWAYS)
        }
        return super.dispatchTouchEvent(ev)
    }

    /** The notices this screen has shown (such as trade confirmations), oldest first. */
    val notifications = mutableListOf<String>()

    fun recordNotification(message: String) {
        // Appends at the end, which keeps the oldest-first order; repeated messages are kept as
        // separate entries.
        notifications += message
    }

    fun showMessage(message: String) {
        DialogHelper.show(this, message)
    }

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must come first because DaggerAppCompatActivity injects viewContainer
        // there; reading the lateinit field earlier would throw
        // UninitializedPropertyAccessException.
        super.onCreate(savedInstanceState)
        val containerView = viewContainer.createGroup(this)
        layoutInflater.inflate(getLayoutId(), containerView)
        if (shouldClearWindowBackground()) {
            // A null drawable removes the window background, so it is not drawn underneath the
            // inflated layout.
            window.setBackgroundDrawable(null)
        }
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        // Disposing clears the composite and shuts it for good; anything added to it afterwards is
        // disposed at once.
        disposables.dispose()
    }

    protected fun alert(
        message: String,
        @StringRes titleId: Int = R.string.alert_dialog_title
    ) = AlertDialogs.alert(this, message, getString(titleId))

    fun showAlert(
        message: String,
        cancelable: Boolean = false,
        @StringRes labelId: Int = R.string.button_label_ok,
        callback: () -> Unit
    ): AlertDialog = AlertDialogs.actionableAlert(this, message, cancelable, labelId, callback)

    /**
     * Whether [onCreate] clears the window background drawable.
     */
    protected open fun shouldClearWindowBackground() = true
}
