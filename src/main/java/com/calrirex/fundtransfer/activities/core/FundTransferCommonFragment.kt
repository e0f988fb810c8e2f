package com.calrirex.fundtransfer.activities.core

import android.widget.Toast
import com.calrirex.app.coreui.base.BaseFragment
import host.LoaderConfig
import io.reactivex.disposables.Disposable

/**
 * A page of the trading app's fund transfer: its layout, title and default look, the loader,
 * messages and errors, and the subscriptions it keeps while its view lives.
 */
abstract class FundTransferCommonFragment : BaseFragment() {

    /** The page's title; set with [setTitleRes] or directly. */
    var titleRes: Int = 0
        @JvmName("changeTitleRes") set(value) {
            field = value
            activity?.setTitle(value)
        }

    /** The lists' retry action: the lists here have nothing to retry. */
    val lifecycleOwner: () -> Unit = {}

    val navEventSubject get() = analyticsEvents

    val analyticsSubject get() = analyticsEvents

    open fun getLayoutRes(): Int = 0

    override fun getLayoutId(): Int = getLayoutRes()

    open fun createDefaultState(): LoaderConfig = LoaderConfig.DEFAULT

    fun setTitleRes(titleRes: Int) {
        this.titleRes = titleRes
    }

    fun setLoading(show: Boolean) = showLoading(show)

    fun handleError(error: Throwable) = showError(error)

    fun showToast(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()

    /** Called when the host shows this page again. */
    open fun onResumeView() {}

    override fun onResumeFragment() {
        super.onResumeFragment()
        onResumeView()
    }

    open fun clearViewCache() {}

    /** Keeps the subscription until the page's view is destroyed. */
    protected fun Disposable.track() {
        disposables.add(this)
    }
}
