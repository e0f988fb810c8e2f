/*
 * Gives Dagger-injected fragments a shared setup. onCreateView inflates the subclass layout
 * without attaching it, onDestroyView disposes the Rx subscriptions gathered in disposables, and
 * the keyboard helpers ignore null views.
 */
package com.calrirex.app.coreui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import dagger.android.support.DaggerFragment
import io.reactivex.disposables.CompositeDisposable
import logging.Logger
import schedulers.RxSchedulers

abstract class LeanBaseFragment : DaggerFragment() {

    val disposables = CompositeDisposable()

    val schedulers = RxSchedulers.DEFAULT

    abstract fun getLayoutId(): Int

    protected fun hideKeyboard(view: View?) {
        view?.let {
            viewutils.hideKeyboard(it)
        }
    }

    /**
     * Receives result data for this page; by default it is only logged.
     */
    @CallSuper
    open fun onResult(data: Bundle) {
        Logger.debug("Result : %s on Page : %s", data, this)
    }

    protected fun showKeyboard(view: View?) {
        view?.let { viewutils.showKeyboard(it) }
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment manager, which adds the returned view
        // itself; attaching it here as well would give the view a second parent.
        return inflater.inflate(getLayoutId(), container, false)
    }

    @CallSuper
    override fun onDestroyView() {
        // Runs before super.onDestroyView, so subscriptions end while the view is still in place.
        disposables.dispose()
        super.onDestroyView()
    }
}
